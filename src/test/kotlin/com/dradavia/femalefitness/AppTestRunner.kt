package com.dradavia.femalefitness

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric leaves every class under sun.* to the JVM's class loader, outside its sandbox. The
 * calendar replacement in stubs/ keeps the package the app imports, sun.bob.mcalendarview, and
 * extends Android's views, so this runner has the sandbox load that package as well.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration {
        val base = super.createClassLoaderConfig(method)
        fun <T> field(name: String): T {
            @Suppress("UNCHECKED_CAST")
            return InstrumentationConfiguration::class.java.getDeclaredField(name).apply { isAccessible = true }.get(base) as T
        }
        return object : InstrumentationConfiguration(
            field("classNameTranslations"), field("interceptedMethods"), field("instrumentedPackages"),
            field("instrumentedClasses"), field("classesToNotAcquire"), field("packagesToNotAcquire"),
            field("classesToNotInstrument"), field("packagesToNotInstrument"), field("classesToNotInstrumentRegex")
        ) {
            override fun shouldAcquire(name: String) = name.startsWith("sun.bob.mcalendarview.") || super.shouldAcquire(name)
        }
    }
}
