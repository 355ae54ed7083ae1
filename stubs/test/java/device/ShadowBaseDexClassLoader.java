/*
 * Stand-in for the device's dex class loading (dalvik.system.BaseDexClassLoader), as a Robolectric shadow
 * (robolectric.properties names it). The JVM cannot read dex files: a plugin's classes (the UC service,
 * the voice plugin) are on the test classpath instead, and a DexClassLoader finds them there.
 */
package device;

import dalvik.system.BaseDexClassLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BaseDexClassLoader.class)
public class ShadowBaseDexClassLoader {
	@Implementation
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		return ShadowBaseDexClassLoader.class.getClassLoader().loadClass(name);
	}
}
