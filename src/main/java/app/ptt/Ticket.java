/*
 * Value type for a key, scope and context triple, with field-by-field equality so it can act as a
 * map key or set element. key and context must be non-null; scope may be null and is compared with
 * null-aware equality.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class Ticket {
    public final String key;
    public final String scope;
    public final String context;

    public Ticket(final String key, final String scope, final String context) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(context, "context");
        this.key = key;
        this.scope = scope;
        this.context = context;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Ticket)) {
            return false;
        }
        final Ticket ticket = (Ticket)o;
        return Intrinsics.areEqual(this.key, ticket.key) && Intrinsics.areEqual(this.scope, ticket.scope) && Intrinsics.areEqual(this.context, ticket.context);
    }

    @Override
    public final int hashCode() {
        // The hash is built from the same three fields that equals compares, so equal tickets give
        // equal hashes; key's hash is multiplied by 31 before scope is mixed in, and context's
        // hash is added last.
        return this.context.hashCode() + HashUtils.combine(this.scope, this.key.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        // The builder already holds key, scope and the context label; HashUtils.finish receives
        // the context value and the closing parenthesis.
        return HashUtils.finish(new StringBuilder("Ticket(key=").append(this.key).append(", scope=").append(this.scope).append(", context="), this.context, ")");
    }
}
