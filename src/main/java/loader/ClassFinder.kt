/*
 * Resolves classes by name through the supplied ClassLoader and wraps each loaded class with
 * LoadedClass.Factory.create. A lookup returns a Found result, or null when loading or wrapping
 * yields nothing. Package streams are served only for built-ins packages, read through a
 * PackageCache.
 */
package loader

import bq.ClassId
import bq.FqName
import app.util2.loadClassOrNull
import pq.BuiltInsPaths
import pq.PackageCache
import sp.JavaClass
import up.ClassLookup
import zo.StandardPackages
import java.io.InputStream

/**
 * Class finder that finds classes using a class loader.
 */
class ClassFinder(
    @JvmField val classLoader: ClassLoader,
) : ClassLookup {
    @JvmField val packageCache = PackageCache()

    override fun findClass(javaClass: JavaClass): ClassLookup.Result.Found? {
        val fqName = javaClass.fqName()
        // A JavaClass whose fqName() is null cannot be looked up and yields null.
        if (fqName != null) {
            val findKotlinClass = classLoader.loadClassOrNull(fqName.asString())

            if (findKotlinClass != null) {
                val kotlinClass = LoadedClass.Factory.create(findKotlinClass)

                // create can return null even for a class that loaded, and that case is reported
                // as not found.
                if (kotlinClass != null) {
                    return ClassLookup.Result.Found(kotlinClass)
                }
            }
        }

        return null
    }

    override fun findClassById(classId: ClassId): ClassLookup.Result.Found? {
        // JVM binary names join nested classes with '$', so the relative name Outer.Inner becomes
        // Outer$Inner.
        val asStr = classId.relativeClassName().asString()
            .replace('.', '$')
        // For example, package a.b with Outer.Inner gives a.b.Outer$Inner. A class in the root
        // package keeps just Outer$Inner, with no leading dot.
        val newName = when {
            classId.packageFqName().isRoot() -> asStr
            else -> "${classId.packageFqName()}.$asStr"
        }

        val findKotlinClass = classLoader.loadClassOrNull(newName)

        if (findKotlinClass != null) {
            val kotlinClass = LoadedClass.Factory.create(findKotlinClass)

            if (kotlinClass != null) {
                return ClassLookup.Result.Found(kotlinClass)
            }
        }
        return null
    }

    override fun openPackageStream(
        packageFqName: FqName,
    ): InputStream? {
        // Any package outside the built-ins package returns null without touching the cache.
        if (!packageFqName.startsWith(StandardPackages.builtInsPackageName)) return null
        return packageCache.loadResource(BuiltInsPaths.filePath(packageFqName))
    }
}
