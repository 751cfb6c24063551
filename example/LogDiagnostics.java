import com.torrotix.air.diagnostics.logging.DiagnosticLoggingUtil;

import org.apache.log4j.BasicConfigurator;

/**
 * Example caller: configures log4j to write to the console, then logs each diagnostic.
 */
public class LogDiagnostics {
    public static void main(String[] args) {
        // Must run before the calls below; without an appender on the root logger, log4j 1.x drops
        // these messages.
        BasicConfigurator.configure();

        DiagnosticLoggingUtil.logJVMMemoryUsage();
        DiagnosticLoggingUtil.logNetworkInfo();
        DiagnosticLoggingUtil.logOS();
        DiagnosticLoggingUtil.logJava();
        DiagnosticLoggingUtil.logAvailableProcessors();
        DiagnosticLoggingUtil.logWorkingDirectory();
        DiagnosticLoggingUtil.logTimezone();
    }
}
