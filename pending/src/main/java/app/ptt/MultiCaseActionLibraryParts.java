// Library-internal parts of app.ptt.MultiCaseAction: these case bodies (and members) use package-private or
// obfuscated library classes (media3, firebase, androidx internals) and cannot compile outside
// their library. They are kept here verbatim, out of the build; MultiCaseAction throws
// UnsupportedOperationException for these cases.
package app.ptt;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

final class MultiCaseActionLibraryParts {
    public int caseId;
    public Object target;

    public Object invoke(Object obj) {
        Object obj2 = this.target;
        switch (caseId) {
            case 14:
                // Formats the element at the index as its name, ": ", then b() of the matching
                // entry in f.
                return ((x5.e_2) obj2).e[((Integer) obj).intValue()] + ": " + ((x5.e_2) obj2).f[((Integer) obj).intValue()].b();
            default:
                return ((PluginGeneratedSerialDescriptor) obj2).e[((Integer) obj).intValue()] + ": " + ((PluginGeneratedSerialDescriptor) obj2).k(((Integer) obj).intValue()).b();
        }
    }
}
