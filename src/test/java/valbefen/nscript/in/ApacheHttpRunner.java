/*
 * Robolectric runner whose class-loader configuration keeps Apache HTTP classes out of the
 * sandbox. Every other setting comes from the default configuration.
 */
package valbefen.nscript.in;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * For bkg's DefaultHttpClient. android-all carries only Android's old org.apache.http.conn.ssl
 * classes, and the sandbox prefers them to httpclient 4.5's own, so its https call fails with
 * IncompatibleClassChangeError. This runner leaves org.apache.http to the test class path, where
 * httpclient comes before android-all. Robolectric shares a sandbox between equal configurations,
 * and equality ignores the packages left out but not the classes, so DefaultHttpClient is also
 * named on its own: this sandbox is never one that another test class made first.
 */
public class ApacheHttpRunner extends RobolectricTestRunner {
	public ApacheHttpRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The builder starts from the default configuration so the rest of the instrumentation
		// stays as it was. The trailing dot limits the prefix to org.apache.http and its
		// subpackages.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
				.doNotAcquireClass("org.apache.http.impl.client.DefaultHttpClient").build();
	}
}
