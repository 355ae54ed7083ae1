/*
 * Stand-in for the voice plugin's update server (SdkConfig.getUpdateUrl, set with the system property
 * fenberix.update.url): HTTP on 127.0.0.1. It holds plugin files, each with its version and force flag;
 * a check (cmd 100, posted by UpdateChecker) is answered with cmd 101 naming the newest plugin it holds
 * (no xUpdateDown when it holds none), and the plugin's file is served at the file_url it gives.
 */
package com.fenberix.update;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class UpdateServer {
	private final HttpServer http;
	private final List<JsonObject> plugins = new ArrayList<JsonObject>();
	private final List<byte[]> files = new ArrayList<byte[]>();
	private final List<JsonObject> checks = new ArrayList<JsonObject>();
	private final AtomicInteger downloads = new AtomicInteger();

	private UpdateServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/update", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				check(exchange);
			}
		});
		http.createContext("/plugin/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				download(exchange);
			}
		});
		http.start();
	}

	/** Starts a server on an ephemeral port of 127.0.0.1, holding no plugin. */
	public static UpdateServer start() throws IOException {
		return new UpdateServer();
	}

	/** The check URL, for the fenberix.update.url setting. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/update";
	}

	/** Holds a plugin file; force 1 installs it without asking, 0 lets the user choose. */
	public synchronized void hold(String fileName, int version, int force, byte[] content) {
		JsonObject plugin = new JsonObject();
		plugin.addProperty("file_info", fileName);
		plugin.addProperty("file_url", "http://127.0.0.1:" + http.getAddress().getPort() + "/plugin/" + files.size());
		plugin.addProperty("version", version);
		plugin.addProperty("force", force);
		plugins.add(plugin);
		files.add(content);
	}

	/** The xUpdateInfo of each check received, in order. */
	public synchronized List<JsonObject> checks() {
		return new ArrayList<JsonObject>(checks);
	}

	/** How many plugin files the server has served. */
	public int downloads() {
		return downloads.get();
	}

	public void stop() {
		http.stop(0);
	}

	private void check(HttpExchange exchange) throws IOException {
		JsonObject reply = null;
		try {
			JsonObject request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(),
					StandardCharsets.UTF_8), JsonObject.class);
			if ("POST".equals(exchange.getRequestMethod()) && request.get("cmd").getAsInt() == 100) {
				reply = answer(request.getAsJsonObject("obj").getAsJsonObject("xUpdateInfo"));
			}
		} catch (RuntimeException e) {
			reply = null;
		}
		if (reply == null) {
			exchange.sendResponseHeaders(400, -1);
			exchange.close();
			return;
		}
		send(exchange, reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private synchronized JsonObject answer(JsonObject updateInfo) {
		checks.add(updateInfo);
		JsonObject newest = null;
		for (JsonObject plugin : plugins) {
			if (newest == null || plugin.get("version").getAsInt() > newest.get("version").getAsInt()) {
				newest = plugin;
			}
		}
		JsonObject obj = new JsonObject();
		if (newest != null) {
			obj.add("xUpdateDown", newest);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("cmd", 101);
		reply.add("obj", obj);
		return reply;
	}

	private void download(HttpExchange exchange) throws IOException {
		byte[] file = null;
		synchronized (this) {
			try {
				file = files.get(Integer.parseInt(exchange.getRequestURI().getPath().substring("/plugin/".length())));
			} catch (RuntimeException e) {
				file = null;
			}
		}
		if (file == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		downloads.incrementAndGet();
		send(exchange, file);
	}

	private static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
		exchange.close();
	}
}
