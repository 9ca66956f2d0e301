/*
 * The chat server (XMPP) that the patient chat listens on: Debian's prosody, started once per JVM
 * on a free loopback port with the config in stubs/xmpp and the certificate that the backend
 * stand-in made for the run, which the run trusts (the app's connection requires TLS). Each seed doctor's chat account is made at start, under the
 * name and password that the reply list hands the app; the app finds the server through
 * -Dfollowup.chat.host and -Dfollowup.chat.port.
 */
package stubserver;

import static stubserver.Records.text;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ChatServer {
    private static Path config;

    /** Starts prosody for this JVM, unless it runs already, and makes the doctors' accounts. */
    static synchronized void start(Records db, Path keyStore, String password) throws IOException {
        if (config != null) {
            return;
        }
        Path dir = Files.createTempDirectory("followup-xmpp");
        Files.createDirectories(dir.resolve("data"));
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        String template = new String(Files.readAllBytes(Paths.get("stubs/xmpp/prosody.cfg.lua")), StandardCharsets.UTF_8);
        config = dir.resolve("prosody.cfg.lua");
        Files.write(config, template.replace("DIR", dir.toString()).replace("PORT", String.valueOf(port))
                .replace("ROOTUSER", System.getProperty("user.name")).getBytes(StandardCharsets.UTF_8));
        run(dir, "openssl", "pkcs12", "-in", keyStore.toString(), "-passin", "pass:" + password, "-nodes",
                "-out", dir.resolve("localhost.pem").toString());
        for (JsonObject doctor : db.table("doctors")) {
            doctorAccount(text(doctor, "doctor_id"));
        }
        Process prosody = new ProcessBuilder("prosody", "--config", config.toString())
                .redirectErrorStream(true).redirectOutput(dir.resolve("prosody.out").toFile()).start();
        Runtime.getRuntime().addShutdownHook(new Thread(prosody::destroy));
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                break;
            } catch (IOException notYet) {
                if (!prosody.isAlive() || System.currentTimeMillis() > end) {
                    throw new IOException("prosody did not start: see " + dir.resolve("prosody.out"), notYet);
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IOException(e);
                }
            }
        }
        System.setProperty("followup.chat.host", "127.0.0.1");
        System.setProperty("followup.chat.port", String.valueOf(port));
        System.setProperty("followup.chat.service", "localhost");
    }

    /** A doctor's chat account, under the name and password that ReplyRoutes hands the app. */
    static void doctorAccount(String doctorId) throws IOException {
        account("doctor" + doctorId, "chat" + doctorId);
    }

    /** A chat account, as the chat server's own tool makes one. */
    public static synchronized void account(String user, String password) throws IOException {
        run(config.getParent(), "prosodyctl", "--config", config.toString(), "register", user, "localhost", password);
    }

    private static void run(Path dir, String... command) throws IOException {
        File log = dir.resolve("commands.log").toFile();
        Process process = new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start();
        try {
            if (process.waitFor() != 0) {
                throw new IOException(String.join(" ", command) + " failed: see " + log);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
