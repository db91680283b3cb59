/*
 * Builds each test's Robolectric class-loader configuration from the default one, adding the
 * classes and packages the sandbox must take from the parent loader instead of instrumenting.
 */
package com.pv.verizon.mod31;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the tests in Robolectric, leaving org.apache.http. to httpclient on the class path. Each
 * test gets a sandbox of its own, so the app's static state (startup, job queue, settings) starts
 * anew, as it does when a phone starts the app. The exit trap is shared by all.
 */
public class ModTestRunner extends RobolectricTestRunner {
	public ModTestRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// ExitTrap and Called come from the parent loader, so the one installed manager and the
		// code that sees its Called share a single class; the sandbox.of name is built from the
		// test method, so each method's configuration differs from every other's and no sandbox is
		// reused.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
			.doNotAcquirePackage("org.apache.http.")
			.doNotAcquireClass(ExitTrap.class.getName())
			.doNotAcquireClass(ExitTrap.Called.class.getName())
			.doNotAcquireClass("sandbox.of." + method.getDeclaringClass().getName() + "." + method.getName())
			.build();
	}
}
