// Library-internal parts of StorageProvider: these case bodies use package-private or unmappable library
// internals and cannot compile outside their library; they are kept out of the build.
package app.appcheck;

final class StorageProviderLibraryParts {
    // StorageProvider.java, case default (moved verbatim):
    /*
                Context context = this.context;
                String prefsName = this.prefsName;
                return new O3.h_2(context, prefsName);
    */
}
