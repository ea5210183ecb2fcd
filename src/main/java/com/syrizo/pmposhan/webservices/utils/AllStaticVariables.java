package com.syrizo.pmposhan.webservices.utils;

/**
 * Values shared across screens.
 */
public class AllStaticVariables {
    /**
     * The key of the URL in the link map handed to ServerLinkCommunication. Some callers write
     * "LINK" literally, so the two must stay the same.
     */
    public static String link = "LINK";

    /**
     * Which monthly dashboard tab asked last: "", "foodGrain" or "cookingCost".
     */
    private static String activebut = "";

    public static String getActivebut() {
        return activebut;
    }

    public static void setActivebut(String activebut) {
        AllStaticVariables.activebut = activebut;
    }
}
