/*
 * Part of the stand-in host on this machine (the app runs in Robolectric here): starts the stub
 * web service, stubs/server/server.py, on a port of this machine and points the app's
 * ServerLinks.Main_Url at it through the system property "pmposhan.url".
 */
package com.syrizo.pmposhan.host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;

public class StubServer {
    private Process process;

    /**
     * One port for the whole JVM, since ServerLinks builds its URLs once. It is kept in a system
     * property, which every Robolectric sandbox shares.
     */
    public static synchronized int port() throws IOException {
        String port = System.getProperty("stub.port");
        if (port == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = String.valueOf(socket.getLocalPort());
            }
            System.setProperty("stub.port", port);
            System.setProperty("pmposhan.url", "http://127.0.0.1:" + port + "/MdmWebServices/mdm/");
        }
        return Integer.parseInt(port);
    }

    /**
     * Starts the server on its data file and waits until it listens.
     */
    public void start() throws IOException {
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port())).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        if (line == null || !line.startsWith("listening")) {
            stop();
            throw new IOException("stub server did not start: " + line);
        }
    }

    public void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
