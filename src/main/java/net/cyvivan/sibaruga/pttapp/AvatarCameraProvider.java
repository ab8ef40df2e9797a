/*
 * Subclasses FileProvider without adding anything, so all file sharing behaviour is inherited.
 */
package net.cyvivan.sibaruga.pttapp;

import androidx.core.content.FileProvider;

public final class AvatarCameraProvider extends FileProvider {
}
