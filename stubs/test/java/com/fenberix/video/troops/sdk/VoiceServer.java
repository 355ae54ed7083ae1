/*
 * Stand-in for the vendor's voice server, which the voice plugin (VideoTroopsSdk) talks to: one room in
 * the process. Logging in with a token gives the member's fenberix id (one id per token); an uploaded
 * voice message is stored, served over HTTP on 127.0.0.1 (an ephemeral port, opened by the first upload)
 * and sent to the room's other members.
 */
package com.fenberix.video.troops.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class VoiceServer {
	private static final Map<String, Long> ids = new HashMap<String, Long>();
	private static final Map<VideoTroopsSdk, String> room = new HashMap<VideoTroopsSdk, String>();
	private static final Map<String, byte[]> voices = new ConcurrentHashMap<String, byte[]>();
	private static final AtomicInteger downloads = new AtomicInteger();
	private static HttpServer http;

	/** Logs the member in with its token; null for an empty token. */
	static synchronized Long login(VideoTroopsSdk member, String token) {
		if (token == null || token.length() == 0) {
			return null;
		}
		Long id = ids.get(token);
		if (id == null) {
			id = Long.valueOf(10001 + ids.size());
			ids.put(token, id);
		}
		room.put(member, token);
		return id;
	}

	static synchronized boolean logout(VideoTroopsSdk member) {
		return room.remove(member) != null;
	}

	/** Stores the voice message, sends it to the other members and gives its URL. */
	static synchronized String upload(VideoTroopsSdk sender, byte[] voice, long voiceTime, String expand)
			throws IOException {
		String token = room.get(sender);
		if (token == null) {
			throw new IOException("not logged in");
		}
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			http.createContext("/voice/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					byte[] body = voices.get(exchange.getRequestURI().getPath());
					if (body == null) {
						exchange.sendResponseHeaders(404, -1);
					} else {
						downloads.incrementAndGet();
						exchange.sendResponseHeaders(200, body.length);
						OutputStream out = exchange.getResponseBody();
						out.write(body);
						out.close();
					}
					exchange.close();
				}
			});
			http.start();
		}
		String path = "/voice/" + (voices.size() + 1) + ".amr";
		voices.put(path, voice);
		String url = "http://127.0.0.1:" + http.getAddress().getPort() + path;
		for (VideoTroopsSdk member : room.keySet()) {
			if (member != sender) {
				member.voiceMessage(ids.get(token), url, voiceTime, expand);
			}
		}
		return url;
	}

	/** The fenberix id of the member logged in with this token, null when none is in the room. */
	public static synchronized Long memberOf(String token) {
		return room.containsValue(token) ? ids.get(token) : null;
	}

	/** The voice messages uploaded so far, in order. */
	public static synchronized List<byte[]> uploads() {
		List<byte[]> list = new ArrayList<byte[]>();
		for (int i = 1; i <= voices.size(); i++) {
			list.add(voices.get("/voice/" + i + ".amr"));
		}
		return list;
	}

	/** How many voice messages the server has served. */
	public static int downloads() {
		return downloads.get();
	}
}
