/*
 * Finds the JUnit 4 classes to run in a bundle and its fragments, either named outright or picked
 * by the simple-name patterns, then loads them through the bundle. It runs them with JUnitCore,
 * printing each finished test and each failure's trace. It turns the outcome into an exit code: 0
 * when at least one test ran and none failed, 1 otherwise, and 2 on a usage or load error before
 * anything runs.
 */
package wsui.junit.runner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.Platform;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.osgi.framework.Bundle;

/**
 * Finds test classes in a bundle (including its fragments), runs them with JUnit 4 and
 * returns 0 when all passed, 1 on failures, 2 on usage errors.
 * Arguments: -testBundle BSN [-classNames a.B,c.D] [-include REGEX] [-exclude REGEX]
 */
final class TestRun {
    private TestRun() {
    }

    static int run(String[] args) {
        String bsn = null;
        List<String> classNames = new ArrayList<>();
        // matches() must cover the whole simple name, so the default takes "FooTest" but not
        // "FooTests" or "TestFoo".
        Pattern include = Pattern.compile(".*Test");
        Pattern exclude = null;
        // The bound length - 1 ignores a flag given as the last argument, since it has no value.
        // ++i consumes each flag's value, so the value is never read as a flag. Unknown arguments
        // are skipped. Repeated -classNames lists add up, while a repeated -include or -exclude
        // keeps its last value.
        for (int i = 0; args != null && i < args.length - 1; i++) {
            switch (args[i]) {
            case "-testBundle": bsn = args[++i]; break;
            case "-classNames": classNames.addAll(Arrays.asList(args[++i].split(","))); break;
            case "-include": include = Pattern.compile(args[++i]); break;
            case "-exclude": exclude = Pattern.compile(args[++i]); break;
            default: break;
            }
        }
        if (bsn == null) {
            System.err.println("usage: -testBundle <symbolic name> [-classNames a.B,c.D] [-include regex] [-exclude regex]");
            return 2;
        }
        Bundle target = Platform.getBundle(bsn); // highest version, not a fragment
        if (target == null) {
            System.err.println("test bundle not installed: " + bsn);
            return 2;
        }
        // Explicit class names skip the scan, and so also skip the include and exclude patterns.
        if (classNames.isEmpty()) {
            Enumeration<URL> e = target.findEntries("/", "*.class", true); // host + attached fragments
            for (URL u : e == null ? Collections.<URL>emptyList() : Collections.list(e)) {
                String p = u.getPath();
                // Paths with '$' are nested or anonymous classes, which JUnit reaches through
                // their outer class.
                if (p.contains("$")) {
                    continue;
                }
                // For example "/pkg/sub/FooTest.class" loses its leading slash and ".class"
                // suffix, giving "pkg.sub.FooTest" and the simple name "FooTest".
                String name = p.substring(1, p.length() - ".class".length()).replace('/', '.');
                String simple = name.substring(name.lastIndexOf('.') + 1);
                if (include.matcher(simple).matches() && (exclude == null || !exclude.matcher(simple).matches())) {
                    classNames.add(name);
                }
            }
            // Sorting fixes the run order, since findEntries gives no particular order.
            Collections.sort(classNames);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : classNames) {
            try {
                // A single class that cannot load ends the whole run with 2 before any test
                // starts.
                classes.add(target.loadClass(n));
            } catch (ClassNotFoundException ex) {
                System.err.println("cannot load " + n + ": " + ex);
                return 2;
            }
        }
        System.out.println("Running " + classes.size() + " test classes from " + bsn + ": " + classNames);
        JUnitCore core = new JUnitCore();
        core.addListener(new RunListener() {
            @Override
            public void testFinished(Description d) {
                System.out.println("  done " + d.getDisplayName());
            }

            @Override
            public void testFailure(Failure f) {
                System.out.println("  FAIL " + f.getTestHeader() + ": " + f.getMessage());
                System.out.println(f.getTrace());
            }
        });
        long t0 = System.nanoTime();
        Result r = core.run(classes.toArray(new Class<?>[0]));
        int failed = r.getFailureCount();
        int skipped = r.getIgnoreCount() + r.getAssumptionFailureCount();
        // For example, 10 run, 2 failed, 1 assumption failure and 3 ignored gives 7 passed and 4
        // skipped. Ignored tests are not in the run count, but assumption failures are, so only
        // those are taken off.
        int passed = r.getRunCount() - failed - r.getAssumptionFailureCount();
        System.out.printf("JUnit finished in %.1f s%n", (System.nanoTime() - t0) / 1e9);
        System.out.println("junit: " + passed + " passed, " + failed + " failed" + (skipped > 0 ? ", " + skipped + " skipped" : ""));
        // A selection that ran no test counts as a failure (1), so an empty match is not reported
        // as success.
        return failed == 0 && r.getRunCount() > 0 ? 0 : 1;
    }
}
