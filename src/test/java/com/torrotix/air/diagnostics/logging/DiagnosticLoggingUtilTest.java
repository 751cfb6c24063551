/*
 * Tests each DiagnosticLoggingUtil call by capturing what the logger for that class writes into a
 * string and comparing it with text rebuilt from the same system properties, runtime values and
 * JVM beans. An appender is attached before each test and removed after it, so each test sees only
 * its own output. The expected text is built independently in each test, and the output is matched
 * exactly except where values change between runs.
 */
package com.torrotix.air.diagnostics.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DiagnosticLoggingUtilTest {
    private final Logger logger = Logger.getLogger(DiagnosticLoggingUtil.class);
    /**
     * JUnit 4 creates a new instance for each test method, so each test gets an empty buffer.
     */
    private final StringWriter out = new StringWriter();
    private WriterAppender appender;

    @Before
    public void attachAppender() {
        // The layout writes the level, a space, the message, then the platform line separator; the
        // expected strings use \n, so they assume that separator.
        appender = new WriterAppender(new PatternLayout("%p %m%n"), out);
        logger.addAppender(appender);
    }

    @After
    public void removeAppender() {
        // Removal matters because the logger is shared: left attached, earlier buffers would keep
        // collecting output from later tests.
        logger.removeAppender(appender);
    }

    @Test
    public void logJVMMemoryUsage() {
        DiagnosticLoggingUtil.logJVMMemoryUsage();
        // Free memory varies from run to run, so the first line is matched by pattern and only the
        // max-memory line is compared exactly.
        String[] lines = out.toString().split("\n");
        assertEquals(2, lines.length);
        assertTrue(lines[0], lines[0].matches("INFO JVM memory usage: \\d+% free -- \\d+ MB out of \\d+ MB total\\."));
        assertEquals("INFO JVM max memory: " + Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB", lines[1]);
    }

    @Test
    public void logNetworkInfo() throws Exception {
        DiagnosticLoggingUtil.logNetworkInfo();
        StringBuilder expected = new StringBuilder();
        // The expected log is rebuilt by walking the interfaces in the order the system returns
        // them, so the match depends on the utility using the same order.
        for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            expected.append("INFO NIC: ").append(nic.getDisplayName()).append("\n");
            byte[] mac = nic.getHardwareAddress();
            // An interface without a hardware address gets only a warning line and no address
            // lines.
            if (mac == null) {
                expected.append("WARN Could not get MAC address for NIC: ").append(nic.getDisplayName()).append("\n");
                continue;
            }
            String[] hex = new String[mac.length];
            for (int i = 0; i < mac.length; i++) {
                // Each MAC byte becomes two uppercase hex digits, joined with colons; bytes 0x0A
                // and 0x1B give 0A:1B.
                hex[i] = String.format("%02X", mac[i]);
            }
            expected.append("INFO   MAC address: ").append(String.join(":", hex)).append("\n");
            for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                expected.append("INFO   IP address: ").append(address.getHostAddress()).append("\n");
            }
        }
        assertEquals(expected.toString(), out.toString());
        // This check requires the host to have an interface named lo with no MAC address.
        assertTrue(out.toString().contains("WARN Could not get MAC address for NIC: lo\n"));
    }

    @Test
    public void logOS() {
        DiagnosticLoggingUtil.logOS();
        assertEquals("INFO OS: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n",
            out.toString());
    }

    @Test
    public void logJava() {
        DiagnosticLoggingUtil.logJava();
        StringBuilder expected = new StringBuilder()
            .append("INFO Java Vendor: ").append(System.getProperty("java.vendor")).append("\n")
            .append("INFO Java version ").append(System.getProperty("java.version"))
            .append(" (").append(System.getProperty("java.runtime.version")).append(")\n")
            .append("INFO Java Home: ").append(System.getProperty("java.home")).append("\n")
            .append("INFO Java Arguments:");
        // Each JVM argument goes on its own line, indented four spaces, after the header; with no
        // arguments the header line ends the output.
        for (String argument : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            expected.append("\n    ").append(argument);
        }
        assertEquals(expected.append("\n").toString(), out.toString());
    }

    @Test
    public void logAvailableProcessors() {
        DiagnosticLoggingUtil.logAvailableProcessors();
        assertEquals("INFO Processors available to JVM: " + Runtime.getRuntime().availableProcessors() + "\n",
            out.toString());
    }

    @Test
    public void logWorkingDirectory() {
        DiagnosticLoggingUtil.logWorkingDirectory();
        assertEquals("INFO Working Directory: " + System.getProperty("user.dir") + "\n", out.toString());
    }

    @Test
    public void logTimezone() {
        TimeZone original = TimeZone.getDefault();
        // Pinning the zone to UTC fixes the display name, and the finally block restores the
        // default even if the call throws.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            DiagnosticLoggingUtil.logTimezone();
        }
        finally {
            TimeZone.setDefault(original);
        }
        assertEquals("INFO Timezone: Coordinated Universal Time\n", out.toString());
    }
}
