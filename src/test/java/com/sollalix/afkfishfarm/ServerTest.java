package com.sollalix.afkfishfarm;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Starts the stand-in server in a new folder, loading the plug-in from its plugin.yml. */
public abstract class ServerTest {
    @TempDir
    protected File folder;
    protected StandInServer server;
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();

    @BeforeEach
    protected void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
    }

    /** Runs console lines and gives what the server printed meanwhile. */
    protected String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    protected File dataFile(String name) {
        return new File(folder, "plugins/Afkfishfarm/" + name);
    }
}
