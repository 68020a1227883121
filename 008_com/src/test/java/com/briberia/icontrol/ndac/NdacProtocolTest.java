/*
 * Loads the `RouterManager` singleton with one logical router before each test and stops it after.
 * Each router protocol parser is fed bytes, and its replies are checked either as they collect in
 * `sent` through `worker` or as they come back over a real TCP or UDP socket. Every parser goes
 * through the shared `LocalRouterCommandHandler` to change and read crosspoints, so a take changes
 * what `getCrosspointStatus` returns. Parsers are disposed in each test, and the handler in
 * `tearDown`, so none keeps listening into the next test.
 */
package com.briberia.icontrol.ndac;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.ndac.router.protocol.network.NetworkCompactProtocolParser;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.ndac.router.protocol.nvision.NVisionNP0016ProtocolParser;
import com.briberia.icontrol.ndac.router.protocol.nvision.NvisionNP0016UDPSocketThreadServer;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP02ProtocolParser;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08ProtocolParser;
import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.ndac.router.server.LocalRouterCommandHandler;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.configurator.LogicalLevelData;
import com.briberia.icontrol.routers.configurator.LogicalRouterData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each protocol's frame parse and reply on a router of the router manager (ID 1, level 0, 300x300). */
public class NdacProtocolTest
{
  /**
   * Router with ID 1 as loaded in `setUp`; tests read its crosspoints per destination, index 0
   * being level 0.
   */
  private LogicalRouter router;
  /**
   * Shared by every parser built in a test and disposed after it.
   */
  private final LocalRouterCommandHandler handler = new LocalRouterCommandHandler();
  /**
   * Replies from `worker` are appended in the order they are submitted, so several replies compare
   * as one concatenated array.
   */
  private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
  private final ClientWorkerInterface worker = new ClientWorkerInterface()
  {
    public void submitMessage(byte[] message)
    {
      sent.write(message, 0, message.length);
    }
  };

  @Before
  public void setUp()
  {
    RouterManagerData data = new RouterManagerData("RM");
    // A 300 by 300 router with ID 1 and a single Video level, level 0, so sources and destinations
    // run 0 to 299.
    LogicalRouterData lr = new LogicalRouterData("R", 300, 300, 1, false, false, false, false);
    lr.addLevel(new LogicalLevelData("Video", 0, null, null, null, null, null, false, false));
    data.addLogicalRouter(lr);
    // The manager is a singleton, so this data is what every handler call in the test reaches.
    RouterManager.getInstance().loadRouterManagerData(data);
    router = RouterManager.getInstance().getLogicalRouter(1);
  }

  @After
  public void tearDown()
  {
    handler.dispose();
    RouterManager.getInstance().stop();
  }

  private static byte[] swp08(int... data)
  {
    // The body is the data bytes, then the byte count, then a checksum that makes the sum of all
    // of them 0 mod 256. For `(0x02,0x10,0x01,0x10,0x02)` the sum is 0x25, the count 5, total
    // 0x2A, and the checksum byte is 0xD6. `wrap` then adds the protocol framing.
    byte[] m = new byte[data.length + 2];
    int sum = 0;
    for (int i = 0; i < data.length; i++)
    {
      m[i] = (byte) data[i];
      sum += data[i];
    }
    m[data.length] = (byte) data.length;
    m[data.length + 1] = (byte) (-(sum + data.length));
    return ProbelSWP08ProtocolParser.wrap(m);
  }

  @Test
  public void swp08OverTcpConnectsAndTallies() throws Exception
  {
    // Port 0 lets the system choose a free port, read back with `getLocalPort`, and the bind
    // address keeps the server on loopback.
    System.setProperty(ProbelSWP08SocketThreadServer.class.getName() + ".port", "0");
    System.setProperty("com.briberia.icontrol.socket.bindAddress", "127.0.0.1");
    ProbelSWP08SocketThreadServer server = new ProbelSWP08SocketThreadServer(handler);
    server.listenSocket();
    Socket s = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
    try
    {
      // A read timeout makes `readFully` fail after 5 s instead of hanging when no reply comes.
      s.setSoTimeout(5000);
      // connect source 130 to destination 16 (0x10, sent as DLE DLE) on matrix 1 level 0
      s.getOutputStream().write(swp08(0x02, 0x10, 0x01, 0x10, 0x02));
      DataInputStream in = new DataInputStream(s.getInputStream());
      byte[] ack = new byte[2];
      in.readFully(ack);
      // 0x10 0x06 (DLE ACK) acknowledges the frame and comes before the connected message.
      assertArrayEquals(new byte[] { 0x10, 0x06 }, ack);
      byte[] connected = ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.CONNECTED, 1, 0, 16, 130);
      byte[] got = new byte[connected.length];
      in.readFully(got);
      assertArrayEquals(connected, got);
      // Destination 16 on level 0 now has source 130.
      assertEquals(130, router.getCrosspointStatus(16)[0]);

      // a damaged checksum is refused
      byte[] bad = swp08(0x01, 0x10, 0x00, 0x10);
      // Flipping one bit three bytes from the end of the wrapped frame breaks the checksum, and
      // the answer is DLE NAK (0x10 0x15).
      bad[bad.length - 3] ^= 1;
      s.getOutputStream().write(bad);
      in.readFully(ack);
      assertArrayEquals(new byte[] { 0x10, 0x15 }, ack);

      // interrogate, sent in two pieces
      byte[] ask = swp08(0x01, 0x10, 0x00, 0x11);
      // Three bytes, a flush, a pause and then the rest, so the parser must hold a partial frame
      // across reads.
      s.getOutputStream().write(ask, 0, 3);
      s.getOutputStream().flush();
      Thread.sleep(50);
      s.getOutputStream().write(ask, 3, ask.length - 3);
      // The ACK comes first, then the tally, which carries -1 because destination 17 was never
      // given a source after `setUp`.
      in.readFully(ack);
      byte[] tally = ProbelSWP08ProtocolParser.frame(ProbelSWP08ProtocolParser.TALLY, 1, 0, 17, -1);
      got = new byte[tally.length];
      in.readFully(got);
      assertArrayEquals(tally, got);
    }
    finally
    {
      s.close();
      // Stops the server in all cases so its port and thread do not leak into later tests.
      server.stop();
    }
  }

  @Test
  public void swp02ConnectAndInterrogate() throws Exception
  {
    // Bound to router 1, level 0; replies go to `worker`.
    ProbelSWP02ProtocolParser p = new ProbelSWP02ProtocolParser(1, 0, handler, worker);
    // Arguments are destination 200, then source 5, as the status check on destination 200 shows.
    byte[] connect = ProbelSWP02ProtocolParser.message(ProbelSWP02ProtocolParser.CONNECT, 200, 5);
    p.parseCommand(connect, 0, connect.length);
    assertEquals(5, router.getCrosspointStatus(200)[0]);
    assertArrayEquals(ProbelSWP02ProtocolParser.message(ProbelSWP02ProtocolParser.CONNECTED, 200, 5), sent.toByteArray());
    sent.reset();
    // Hand-built frame whose last byte is minus the sum of the bytes after 0xFF, kept to 7 bits:
    // 1+0x10+0x48 = 0x59, and -0x59 & 0x7F = 0x27.
    byte[] ask = { (byte) 0xFF, 1, 0x10, 0x48, (byte) (-(1 + 0x10 + 0x48) & 0x7F) };
    p.parseCommand(ask, 0, ask.length);
    assertArrayEquals(ProbelSWP02ProtocolParser.message(ProbelSWP02ProtocolParser.TALLY, 200, 5), sent.toByteArray());
    p.dispose();
  }

  @Test
  public void np0016TakeAndStatus() throws Exception
  {
    NVisionNP0016ProtocolParser p = new NVisionNP0016ProtocolParser(1, handler, worker, false);
    // Sequence numbers 7 and 8 come back in the replies. The take reply ends in 0, and the status
    // reply carries source 12 for destination 299.
    byte[] take = NVisionNP0016ProtocolParser.message(7, NVisionNP0016ProtocolParser.TAKE, 0, 299, 12);
    byte[] ask = NVisionNP0016ProtocolParser.message(8, NVisionNP0016ProtocolParser.STATUS, 0, 299);
    // Both messages go in one buffer, so the parser must split two messages from a single read.
    byte[] both = new byte[take.length + ask.length];
    System.arraycopy(take, 0, both, 0, take.length);
    System.arraycopy(ask, 0, both, take.length, ask.length);
    p.parseCommand(both, 0, both.length);
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    expected.write(NVisionNP0016ProtocolParser.message(7, 0x8001, 0, 299, 12, 0));
    expected.write(NVisionNP0016ProtocolParser.message(8, 0x8002, 0, 299, 12));
    assertArrayEquals(expected.toByteArray(), sent.toByteArray());
    sent.reset();
    // Source 300 is one past the last source of a 300-source router, and the reply ends in 1
    // instead of 0.
    byte[] refused = NVisionNP0016ProtocolParser.message(9, NVisionNP0016ProtocolParser.TAKE, 0, 299, 300);
    p.parseCommand(refused, 0, refused.length);
    assertArrayEquals(NVisionNP0016ProtocolParser.message(9, 0x8001, 0, 299, 300, 1), sent.toByteArray());
    p.dispose();
  }

  @Test
  public void np0016OverUdpAnswersEachClientAndKeepsNoParserListening() throws Exception
  {
    // Records the listeners currently registered with the handler through the two overrides, so
    // the test can see whether any parser is still registered.
    final List<RouterCommandHandler.Listener> listening = new CopyOnWriteArrayList<RouterCommandHandler.Listener>();
    LocalRouterCommandHandler counted = new LocalRouterCommandHandler()
    {
      @Override
      public void addListener(Listener listener)
      {
        super.addListener(listener);
        listening.add(listener);
      }

      @Override
      public void removeListener(Listener listener)
      {
        super.removeListener(listener);
        listening.remove(listener);
      }
    };
    // Port 0 and loopback binding work as in the TCP test.
    System.setProperty(NvisionNP0016UDPSocketThreadServer.class.getName() + ".port", "0");
    System.setProperty("com.briberia.icontrol.socket.bindAddress", "127.0.0.1");
    NvisionNP0016UDPSocketThreadServer server = new NvisionNP0016UDPSocketThreadServer(1, counted);
    server.listenSocket();
    try
    {
      // three clients, each from its own port, take source dest + 1 to destination dest
      for (int dest = 0; dest < 3; dest++)
      {
        // Each new socket gets its own ephemeral port, so the server sees three distinct clients
        // and must answer each at its own port.
        DatagramSocket client = new DatagramSocket();
        try
        {
          client.setSoTimeout(5000);
          byte[] take = NVisionNP0016ProtocolParser.message(dest, NVisionNP0016ProtocolParser.TAKE, 0, dest, dest + 1);
          client.send(new DatagramPacket(take, take.length, InetAddress.getLoopbackAddress(), server.getLocalPort()));
          DatagramPacket got = new DatagramPacket(new byte[64], 64);
          client.receive(got);
          // The reply is cut to the received length because the buffer is larger than the message.
          assertArrayEquals(NVisionNP0016ProtocolParser.message(dest, 0x8001, 0, dest, dest + 1, 0),
              Arrays.copyOf(got.getData(), got.getLength()));
        }
        finally
        {
          client.close();
        }
      }
      // the last parser is let go just after its reply is sent
      for (int wait = 0; !listening.isEmpty() && wait < 100; wait++)
        Thread.sleep(10);
      // Waits up to about 1 s, 100 polls of 10 ms, and then requires that no parser is still
      // registered with the handler.
      assertEquals(Collections.emptyList(), listening);
    }
    finally
    {
      server.stop();
      counted.dispose();
    }
  }

  @Test
  public void networkAsciiTakeStatusAndErrors() throws Exception
  {
    NetworkCompactProtocolParser p = new NetworkCompactProtocolParser(1, handler, worker);
    // The first call gets only `x l0 ` and the second gets the rest, so the parser must buffer an
    // incomplete line.
    byte[] in = "x l0 4:7,8\ns l0 8\nping\nbogus\n".getBytes(StandardCharsets.US_ASCII);
    p.parseCommand(in, 0, 5);
    p.parseCommand(in, 5, in.length - 5);
    // `4:7,8` gives one `x` line per destination after the colon, and `s l0 8` answers with source
    // 4 on destination 8. `ping` gives `pong`, and an unknown line is echoed after `?`.
    assertEquals("x l0 4 7\nx l0 4 8\nx l0 4 8\npong\n? bogus\n", new String(sent.toByteArray(), StandardCharsets.US_ASCII));
    p.dispose();
  }
}
