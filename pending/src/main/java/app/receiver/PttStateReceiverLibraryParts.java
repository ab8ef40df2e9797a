// Library-internal parts of app.receiver.PttStateReceiver: kind 0 is media3's audio-capabilities
// receiver body and the default kind is media3's network-type observer body. They use package-private
// media3 classes (Capabilities, CapabilitiesListener, NetworkTypeReporter) and cannot compile outside
// their library, so they are kept out of the build. The lines are moved verbatim.

// import from PttStateReceiver.java:
import app.ptt.NetworkTypeReporter;

// case 0:
                // Skips the sticky intent replayed when the receiver is registered, so only real
                // changes reach the listener.
                if (!isInitialStickyBroadcast()) {
                    CapabilitiesListener listener = (CapabilitiesListener) target;
                    listener.onCapabilitiesChanged(
                            Capabilities.fromIntent(context, intent, listener.attributes, listener.device));
                }
                return;

// default:
                // The value kept when the active network has a type the checks below don't list.
                int networkType = 8;
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                // Maps the active connection to the reporter's network type codes; 0 when it can't be read.
                detected: {
                    undetermined: {
                        if (connectivityManager != null) {
                            NetworkInfo activeNetworkInfo;
                            try {
                                // Without permission to read the network, the result is 0, the
                                // same as having no ConnectivityManager.
                                activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                            } catch (SecurityException e) {
                                break undetermined;
                            }
                            // No active network, or one that isn't connected, reports 1, whatever
                            // its type.
                            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                networkType = 1;
                                break detected;
                            }
                            int type = activeNetworkInfo.getType();
                            if (type != 0) {
                                if (type == 1) {
                                    networkType = 2;
                                    break detected;
                                }
                                if (type != 4 && type != 5) {
                                    if (type != 6) {
                                        if (type != 9) {
                                            break detected;
                                        }
                                        networkType = 7;
                                        break detected;
                                    }
                                    networkType = 5;
                                    break detected;
                                }
                            }
                            // Subtypes are TelephonyManager network types. 13 maps to 5, the same
                            // code as type 6, and unknown subtypes map to 6.
                            switch (activeNetworkInfo.getSubtype()) {
                                case 1:
                                case 2:
                                    networkType = 3;
                                    break detected;
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 14:
                                case 15:
                                case 17:
                                    networkType = 4;
                                    break detected;
                                case 13:
                                    networkType = 5;
                                    break detected;
                                case 18:
                                    networkType = 2;
                                    break detected;
                                // Subtype 20 only maps to 9 from SDK 29 on.
                                case 20:
                                    if (DeviceInfo.SDK_INT >= 29) {
                                        networkType = 9;
                                        break detected;
                                    }
                                    // This break leaves only the switch, not detected, so subtype
                                    // 20 on older SDKs ends up as 0.
                                    break;
                                default:
                                    networkType = 6;
                                    break detected;
                            }
                        }
                    }
                    networkType = 0;
                }
                int sdkInt = DeviceInfo.SDK_INT;
                NetworkTypeReporter reporter = (NetworkTypeReporter) target;
                // From SDK 31, code 5 is not reported here when the callback registers. The value
                // is set directly only if registering or unregistering throws.
                if (sdkInt >= 31 && networkType == 5) {
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                        TelephonyCallbackAdapter callback = new TelephonyCallbackAdapter(reporter);
                        telephonyManager.registerTelephonyCallback(context.getMainExecutor(), callback);
                        telephonyManager.unregisterTelephonyCallback(callback);
                    } catch (RuntimeException e) {
                        NetworkTypeReporter.updateNetworkType(reporter, 5);
                    }
                } else {
                    NetworkTypeReporter.updateNetworkType(reporter, networkType);
                }
                return;
