package com.nd.dianjin.other;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubs.AdServer;

/** The stand-in offer server on a free port, categories 1 to 9 of 25 apps ("App C-I"). */
public class StandInServer {

	public static HttpServer start() throws Exception {
		StringBuilder data = new StringBuilder();
		for (int category = 1; category <= 9; category++) {
			for (int i = 0; i < 25; i++) {
				data.append(category + "\tApp " + category + "-" + i + "\tAbout " + i + "\n");
			}
		}
		Path file = Files.createTempFile("apps", ".tsv");
		Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
		HttpServer server = AdServer.start(0, file);
		AppRequestService.serverUrl = "http://localhost:" + server.getAddress().getPort();
		return server;
	}

	/** Runs the main looper's due tasks until the condition holds, up to five seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(10);
		}
		fail("timed out");
	}
}
