// Stand-in for Amazon SES, which these machines cannot reach; it is no part of the library.
// Serves the SES query API's SendRawEmail over HTTPS on localhost:8443 (see ses-regions.xml) and
// delivers each message as outbox/<destination>/<MessageId>.eml. Start: java stubs/SesStandIn.java
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SesStandIn {
    static final int PORT = 8443;
    static final char[] PASSWORD = "stand-in".toCharArray();
    static final String NAMESPACE = "http://ses.amazonaws.com/doc/2010-12-01/";

    public static void main(String[] args) throws Exception {
        Path keyStoreFile = Path.of("stubs", "stand-in.p12");
        if (!Files.exists(keyStoreFile)) {
            // A self-signed key; the SDK is told to skip certificate checks.
            new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                "-genkeypair", "-alias", "ses", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "3650",
                "-storetype", "PKCS12", "-keystore", keyStoreFile.toString(), "-storepass", new String(PASSWORD))
                .inheritIO().start().waitFor();
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStoreFile.toFile())) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SesStandIn::handle);
        server.start();
        System.out.println("SES stand-in on https://localhost:" + PORT + ", outbox in " + Path.of("outbox").toAbsolutePath());
    }

    static void handle(HttpExchange exchange) {
        // Unlike SES, which rejects unsigned requests, this handler checks no signature or
        // credentials. Form fields other than Action, RawMessage.Data and Destinations.member.N
        // are ignored.
        try (exchange) {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                if (nameAndValue.length == 2)
                    form.put(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8), URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
            }
            String requestId = UUID.randomUUID().toString();
            if (!"SendRawEmail".equals(form.get("Action")) || !form.containsKey("RawMessage.Data")) {
                answer(exchange, 400, "<ErrorResponse xmlns=\"" + NAMESPACE + "\"><Error><Type>Sender</Type>"
                    + "<Code>InvalidAction</Code><Message>The stand-in serves SendRawEmail only</Message></Error>"
                    + "<RequestId>" + requestId + "</RequestId></ErrorResponse>");
                return;
            }
            byte[] message = Base64.getDecoder().decode(form.get("RawMessage.Data"));
            String messageId = UUID.randomUUID().toString();
            // With no Destinations.member.1, nothing is written and 200 still comes back, whereas
            // SES then takes the recipients from the raw message's headers.
            for (int n = 1; form.containsKey("Destinations.member." + n); n++) {
                String destination = form.get("Destinations.member." + n);
                Path file = Path.of("outbox", destination, messageId + ".eml");
                Files.createDirectories(file.getParent());
                Files.write(file, message);
                System.out.println("delivered " + messageId + " to " + destination + ": " + file);
            }
            answer(exchange, 200, "<SendRawEmailResponse xmlns=\"" + NAMESPACE + "\"><SendRawEmailResult>"
                + "<MessageId>" + messageId + "</MessageId></SendRawEmailResult><ResponseMetadata>"
                + "<RequestId>" + requestId + "</RequestId></ResponseMetadata></SendRawEmailResponse>");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    static void answer(HttpExchange exchange, int status, String xml) throws java.io.IOException {
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
    }
}
