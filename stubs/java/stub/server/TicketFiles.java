// Stand-in: part of the local server that replaces the app's remote service in tests and runs.
package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves /tickets/<train|bus>/<path>. Billet_<code>.pdf (train; bus: FILES/Billet_<code>.pdf) is the
 * ticket of that code, written by the stand-in as a one-page PDF once the ticket's order is paid;
 * other paths come from the data folder's tickets/<train|bus>/<path>.
 */
final class TicketFiles {
    private static final Pattern TICKET = Pattern.compile("Billet_([A-Za-z0-9_-]+)\\.pdf");

    private TicketFiles() {
    }

    static Raw serve(StubData data, String[] parts) {
        String path = String.join("/", java.util.Arrays.copyOfRange(parts, 2, parts.length));
        Call.Side side = "train".equals(parts[1]) ? Call.Side.TRAIN : "bus".equals(parts[1]) ? Call.Side.BUS : null;
        Matcher matcher = TICKET.matcher(path.startsWith("FILES/") ? path.substring(6) : path);
        if (side != null && matcher.matches()) {
            com.google.gson.JsonObject ticket;
            synchronized (data) {
                ticket = SaleEndpoints.ticket(data, side, matcher.group(1));
            }
            if (ticket != null && SaleEndpoints.isPaid(ticket.getAsJsonObject("order"))) {
                return new Raw(200, "application/pdf", pdf(ticketLines(data, side, ticket)));
            }
        }
        File root = new File(data.dir(), "tickets/" + parts[1]);
        File file = new File(root, path);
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

    private static List<String> ticketLines(StubData data, Call.Side side, com.google.gson.JsonObject ticket) {
        String stations = side == Call.Side.TRAIN ? "train_stations.json" : "bus_stations.json";
        List<String> lines = new ArrayList<>();
        lines.add((side == Call.Side.TRAIN ? "Train" : "Bus") + " ticket " + Json.string(ticket, "ticketCode", ""));
        lines.add("Passenger: " + Json.string(ticket, "firstName", "") + " " + Json.string(ticket, "name", ""));
        lines.add(SearchEndpoints.stationLabel(data, stations, Json.number(ticket, "from", 0)) + " - "
                + SearchEndpoints.stationLabel(data, stations, Json.number(ticket, "to", 0)));
        lines.add("Date: " + Json.string(ticket, "date", "") + " " + Json.string(ticket, "hour", ""));
        lines.add("Trip " + Json.string(ticket, "trip", "") + ", coach " + Json.string(ticket, "coach", "")
                + ", seat " + Json.string(ticket, "seat", ""));
        lines.add("Amount: " + Json.number(ticket, "amount", 0) + " XAF");
        return lines;
    }

    /** A minimal valid one-page PDF (Helvetica text), with a correct cross-reference table. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : lines) {
            text.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
                    .replaceAll("[^\\x20-\\x7E]", "?")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(java.util.Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        byte[] bytes = pdf.toString().getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
        return out.toByteArray();
    }
}
