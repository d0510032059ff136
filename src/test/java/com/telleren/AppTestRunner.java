/*
 * A Robolectric runner that leaves two packages to the ordinary class loader: org.apache.http and
 * the stub server. Every sandbox and the test code then share one copy of those classes, and with
 * it one running server. The configuration is rebuilt on top of the default for each test method.
 */
package com.telleren;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/** Robolectric runner that leaves org.apache.http.* to the class path (httpclient/httpcore 4.x)
 *  instead of the legacy org.apache.http classes inside android-all, and the replacement web service
 *  to the class path too, so that there is one server per JVM. Every test uses it. */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes not acquired are loaded by the parent loader without instrumentation, so their
        // static state is shared across sandboxes.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("com.telleren.stubserver.")
                // the sandbox cache key ignores doNotAcquirePackage; this entry makes it differ
                .doNotAcquireClass("org.apache.http.HttpRequest")
                .build();
    }
}
