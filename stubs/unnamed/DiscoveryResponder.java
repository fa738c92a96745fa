// Stand-in for the media server's discovery responder: listens on UDP 127.0.0.1:7359 and answers
// each "who is ...?" probe with a JSON description of a server built from its settings (name, id,
// address). Run: java -cp target/classes unnamed.DiscoveryResponder [name] [id] [address];
// tests: start(...) and close().
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class DiscoveryResponder implements Closeable, Runnable {
  public final String reply;
  private final DatagramSocket socket;

  private DiscoveryResponder(String name, String id, String address) throws IOException {
    reply = "{\"Address\":" + quote(address) + ",\"Id\":" + quote(id) + ",\"Name\":" + quote(name)
        + ",\"EndpointAddress\":null}";
    socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 7359));
  }

  /** Binds 127.0.0.1:7359 and answers probes on a daemon thread until closed. */
  public static DiscoveryResponder start(String name, String id, String address) throws IOException {
    DiscoveryResponder responder = new DiscoveryResponder(name, id, address);
    Thread thread = new Thread(responder, "discovery-responder");
    thread.setDaemon(true);
    thread.start();
    return responder;
  }

  @Override
  public void run() {
    byte[] buffer = new byte[1024];
    byte[] answer = reply.getBytes(StandardCharsets.UTF_8);
    while (!socket.isClosed()) {
      try {
        DatagramPacket probe = new DatagramPacket(buffer, buffer.length);
        socket.receive(probe);
        String text = new String(probe.getData(), probe.getOffset(), probe.getLength(), StandardCharsets.UTF_8);
        if (text.startsWith("who is ") && text.endsWith("?")) {
          socket.send(new DatagramPacket(answer, answer.length, probe.getSocketAddress()));
        }
      } catch (IOException e) {
        // Closing the socket ends the loop.
      }
    }
  }

  @Override
  public void close() {
    socket.close();
  }

  private static String quote(String value) {
    return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
  }

  public static void main(String[] args) throws IOException {
    DiscoveryResponder responder = new DiscoveryResponder(args.length > 0 ? args[0] : "Local server",
        args.length > 1 ? args[1] : "0123456789abcdef0123456789abcdef",
        args.length > 2 ? args[2] : "http://127.0.0.1:8096");
    System.out.println("Answering discovery probes on 127.0.0.1:7359 with " + responder.reply);
    responder.run();
  }
}
