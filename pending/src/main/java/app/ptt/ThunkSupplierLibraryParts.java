// Library-internal parts of app.ptt.ThunkSupplier: these case bodies (and members) use package-private or
// obfuscated library classes (media3, firebase, androidx internals) and cannot compile outside
// their library. They are kept here verbatim, out of the build; ThunkSupplier throws
// UnsupportedOperationException for these cases.
package app.ptt;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlin.Unit;


final class ThunkSupplierLibraryParts {
    public int kind;
    public Object arg;

    private static x5.e_2 unitDescriptor(final z5.K_2 owner) {
        final x5.g_2 kind = x5.g_2.e;
        // There are no type parameters, so the descriptor's element count comes from the builder
        // alone.
        final SerialDescriptor[] typeParameters = new SerialDescriptor[0];
        if (StringsKt.isBlank("kotlin.Unit")) {
            throw new IllegalArgumentException("Blank serial names are prohibited");
        }
        if (kind.equals(x5.g_2.b)) {
            throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
        }
        final x5.a_2 builder = new x5.a_2("kotlin.Unit");
        // Called only so that a null owner fails here with NullPointerException.
        owner.getClass();
        return new x5.e_2("kotlin.Unit", kind, builder.b.size(), ArraysKt.toList(typeParameters), builder);
    }

    private static Unit registerHost(final G1.e_2 host) {
        host.g().a(new G1.b_2(host, 0));
        return Unit.INSTANCE;
    }

    public final Object invoke() {
        switch (this.kind) {
                case 8:
                    return registerHost((G1.e_2) this.arg);
                case 10: {
                    x5.e_2 descriptor = (x5.e_2) this.arg;
                    return z5.L.d(descriptor, descriptor.j);
                }
                default:
                    return unitDescriptor((z5.K_2) this.arg);
        }
    }
}
