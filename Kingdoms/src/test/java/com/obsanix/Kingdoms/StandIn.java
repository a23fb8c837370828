package com.obsanix.Kingdoms;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

/**
 * Runs the stand-in server from stubs/ in a working folder of its own, with the plug-in loaded
 * from target/classes through its plugin.yml, and feeds it console lines. A line "#sleep N" waits
 * N seconds before the next line is sent. A run whose output shows an exception fails.
 */
final class StandIn {

    /** Kingdom North, king Alice (capital chunks -1..1 with small()), and its pending village Oak led by Bob. */
    static final String[] NORTH = {"join Admin", "op Admin", "join Alice", "join Bob", "Admin /k createkingdom North Alice",
        "Alice /k addvillage Oak Bob"};
    /** Oak made: path chunks 2,0 and 3,0, home block chunk 4,0 (bank 8), Bob standing on it. */
    static final String[] OAK = with(NORTH, "Bob move 40 64 8", "Bob /v createpath", "Bob move 56 64 8", "Bob /v createpath",
            "Bob move 72 64 8", "Bob /v createvillage");

    final Path dir;
    /** Options for the server's JVM. */
    private final List<String> options = new ArrayList<>();

    StandIn(Path dir) {
        this.dir = dir;
    }

    /**
     * Writes plugins/kingdoms/config.yml before the first start: the shipped config (or the one
     * written before) with the given "key: value" lines in place of its own.
     */
    StandIn config(String... settings) throws IOException {
        Path file = dir.resolve("plugins/kingdoms/config.yml");
        String config;
        try (InputStream in = Files.exists(file) ? Files.newInputStream(file) : StandIn.class.getResourceAsStream("/config.yml")) {
            config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String setting : settings) {
            String key = setting.substring(0, setting.indexOf(':'));
            config = config.replaceAll("(?m)^" + key + ":.*$", setting);
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, config);
        return this;
    }

    /** A small capital (3 x 3 chunks) keeps kingdoms quick to make. */
    StandIn small() throws IOException {
        return config("capital-size: 9");
    }

    /** Starts the server in this default language; "de" writes 8,5 for 8.5. */
    StandIn locale(String language) {
        options.add("-Duser.language=" + language);
        return this;
    }

    String run(String... lines) throws Exception {
        return run(true, lines);
    }

    String run(boolean economy, String... lines) throws Exception {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.addAll(options);
        command.add("-cp");
        command.add(serverClassPath());
        command.add("standin.StandInServer");
        if (!economy) {
            command.add("--no-economy");
        }
        command.add(Paths.get("target/classes").toAbsolutePath().toString());
        Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                process.getInputStream().transferTo(output);
            } catch (IOException ignored) {
            }
        });
        reader.start();
        try (OutputStream in = process.getOutputStream()) {
            for (String line : lines) {
                if (line.startsWith("#sleep ")) {
                    in.flush();
                    Thread.sleep(1000L * Integer.parseInt(line.substring(7).trim()));
                    continue;
                }
                in.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        assertTrue(process.waitFor(120, TimeUnit.SECONDS), "the stand-in server did not stop");
        reader.join();
        String out = output.toString(StandardCharsets.UTF_8);
        assertFalse(out.contains("Exception"), out);
        return out;
    }

    /** The test class path without the plug-in's own classes, which the server loads itself. */
    private static String serverClassPath() {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> entries = new ArrayList<>();
        for (String entry : classPath.split(File.pathSeparator)) {
            Path path = Paths.get(entry).toAbsolutePath();
            if (!path.equals(Paths.get("target/classes").toAbsolutePath()) && !path.equals(Paths.get("target/test-classes").toAbsolutePath())) {
                entries.add(entry);
            }
        }
        return String.join(File.pathSeparator, entries);
    }

    /** The setup lines, then the lines. */
    static String[] with(String[] setup, String... lines) {
        return Stream.concat(Arrays.stream(setup), Arrays.stream(lines)).toArray(String[]::new);
    }

    /** Asserts that the output holds each text, in that order. */
    static void assertInOrder(String output, String... texts) {
        int from = 0;
        for (String text : texts) {
            int at = output.indexOf(text, from);
            assertTrue(at >= 0, "missing \"" + text + "\" after position " + from + " in:\n" + output);
            from = at + text.length();
        }
    }
}
