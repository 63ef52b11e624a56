/*
 * Stand-in for the app-level androidx.databinding.DataBinderMapperImpl that the data binding
 * compiler writes for the application, which no registry serves: merges the mappers of the
 * modules that have data-bound layouts (and, through collectDependencies, the modules they build
 * on). A module whose mapper is not in the build is left out.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
            "com.soldenia.doctor.worktable.DataBinderMapperImpl",
            "com.eltavel.module.onlineoutser.DataBinderMapperImpl",
            "com.tormeria.doctor.ca.DataBinderMapperImpl",
            "com.tormeria.doctor.medicloud.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        for (String name : MODULE_MAPPERS) {
            Class<?> mapperClass;
            try {
                mapperClass = Class.forName(name);
            } catch (ClassNotFoundException notInBuild) {
                // A mapper class missing at run time is skipped here, while the generated class
                // names each mapper directly and cannot build without it.
                continue;
            }
            try {
                addMapper((DataBinderMapper) mapperClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create " + name, e);
            }
        }
    }
}
