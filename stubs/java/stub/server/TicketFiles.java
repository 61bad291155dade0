// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Serves /tickets/<train|bus>/<path> from the data folder's tickets/<train|bus>/<path>. */
final class TicketFiles {
    private TicketFiles() {
    }

    static Raw serve(StubData data, String[] parts) {
        File root = new File(data.dir(), "tickets/" + parts[1]);
        File file = new File(root, String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length)));
        try {
            if (file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) && file.isFile()) {
                return new Raw(200, file.getName().endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                        Files.readAllBytes(file.toPath()));
            }
        } catch (IOException e) {
            return new Raw(500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Raw(404, "text/plain", "No such ticket".getBytes(StandardCharsets.UTF_8));
    }
}
