// Library-internal parts of ClickListener2.java that cannot compile outside their library (package-private
// or obfuscated classes of the library itself). They are kept here, verbatim, out of the build;
// the cases in ClickListener2.java throw UnsupportedOperationException in their place.
// package app.ptt;

// ClickListener2.java, case default (was lines 145-163):
                    i3.w_2 passwordToggle = (i3.w_2) this.target;
                    TextView textView = passwordToggle.f;
                    if (textView != null) {
                        // The cursor position is taken before the masking toggles and set back
                        // afterwards.
                        int selectionEnd = textView.getSelectionEnd();
                        TextView currentTextView = passwordToggle.f;
                        if (currentTextView == null || !(currentTextView.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                            passwordToggle.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        } else {
                            passwordToggle.f.setTransformationMethod(null);
                        }
                        if (selectionEnd >= 0) {
                            passwordToggle.f.setSelection(selectionEnd);
                        }
                        passwordToggle.q();
                        break;
                    }
                    break;

// ClickListener2.java, case 12 (was lines 142-143):
                    ((i3.j_2) this.target).u();
                    break;

// ClickListener2.java, case 11 (was lines 129-140):
                    i3.d_2 clearTextDelegate = (i3.d_2) this.target;
                    EditText editText = clearTextDelegate.i;
                    // Clearing needs the field; with no EditText the click does nothing.
                    if (editText != null) {
                        Editable text2 = editText.getText();
                        if (text2 != null) {
                            text2.clear();
                        }
                        clearTextDelegate.q();
                        break;
                    }
                    break;

// ClickListener2.java, case 10 (was lines 126-127):
                    ((com.google.android.material.datepicker.l) this.target).M();
                    throw null;
