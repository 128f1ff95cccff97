package com.caldevo.mobile;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;

import standin.Backend;

/**
 * Runs the app's tests against the backend stand-in: started before the app is created, so the
 * app's setting points at it, and shared with the tests (the stand-in is not loaded into the
 * Android sandbox).
 */
public class AppRunner extends RobolectricTestRunner {

	public AppRunner(Class<?> testClass) throws InitializationError, IOException {
		super(testClass);
		Backend.shared();
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("standin").build();
	}
}
