package io.livekit.uniffi;

/**
 * Carries no fields or methods; only the type itself exists.
 */
public final class CallStatusCompanion {}
