package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.Instant;

/**
 * The server's "e-mail": each mail is logged on stdout and appended to the mail file, where a
 * user of this machine reads it (links included).
 */
final class Mailer {
    private final Path file;

    Mailer(Path file) {
        this.file = file;
    }

    void send(String to, String subject, String body) {
        String text = "From: no-reply@dalsabex.stub\nTo: " + to + "\nDate: " + Instant.now()
                + "\nSubject: " + subject + "\n\n" + body + "\n";
        StubServer.log("mail to " + to + ": " + subject + "\n" + body);
        try {
            Path dir = file.toAbsolutePath().getParent();
            if (dir != null) {
                Files.createDirectories(dir);
            }
            Files.write(file, (text + "----\n").getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            StubServer.log("could not write " + file + ": " + e);
        }
    }
}
