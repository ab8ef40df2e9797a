// Library-internal parts of CheckChangeListener.java that cannot compile outside their library (package-private
// or obfuscated classes of the library itself). They are kept here, verbatim, out of the build;
// the cases in CheckChangeListener.java throw UnsupportedOperationException in their place.
// package app.ptt;

// CheckChangeListener.java, case default (was lines 66-72):
                    // Forwards to the chip's own listener w, if one is set.
                    CompoundButton.OnCheckedChangeListener listener = ((Chip) this.target).w;
                    if (listener != null) {
                        listener.onCheckedChanged(button, isChecked);
                        return;
                    }
                    return;
