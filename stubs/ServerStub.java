// Stand-in for the program's outside servers (the bootstrap server, the update check and the usage
// statistics), for runs and tests on this machine. Start it with
//     java stubs/ServerStub.java [port]
// (port 0 or none: any free port); it prints "port N" once it listens on localhost. Point the
// program at it with the setting -Dapp.server=http://localhost:N/ (HttpUtils.SERVER_SETTING).
// Answers, each ending with the two-character mark the program strips:
//   /        the bootstrap answer "host:path:key", naming this server and the path /s/
//   /s/      the update answer: for each release line the newest version, the lowest version
//            that should update, and the installer's path
//   /s/DATA  the usage upload DATA: answers a new session number
// Each request's path is printed as "GET path" on standard output.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerStub
{
	static final String MARK = "ok";
	static final AtomicInteger sessions = new AtomicInteger(100);
	
	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ServerStub::answer);
		server.start();
		System.out.println("port " + server.getAddress().getPort());
		System.out.flush();
	}
	
	static void answer(HttpExchange x) throws IOException
	{
		String path = x.getRequestURI().getRawPath();
		System.out.println(x.getRequestMethod() + " " + path);
		System.out.flush();
		String body;
		if (path.equals("/"))
			body = "localhost:/s/:stub";
		else if (path.equals("/s/"))
			body = "9.0,2.0,/setup/9.0;9.1b1,9.0b1,/setup/9.1b1";
		else if (path.startsWith("/s/"))
			body = Integer.toString(sessions.incrementAndGet());
		else
		{
			x.sendResponseHeaders(404, -1);
			x.close();
			return;
		}
		byte[] data = (body + MARK + "\n").getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		x.sendResponseHeaders(200, data.length);
		try (OutputStream out = x.getResponseBody())
		{
			out.write(data);
		}
	}
}
