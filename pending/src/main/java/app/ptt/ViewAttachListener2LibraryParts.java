// Library-internal parts of ViewAttachListener2.java that cannot compile outside their library
// (package-private androidx.fragment classes under their shrunk names). They are kept here,
// verbatim, out of the build; the case in ViewAttachListener2.java throws
// UnsupportedOperationException in their place.
// package app.ptt;

// ViewAttachListener2.java, the constructor of kind 3 (was lines 99-103):
    public ViewAttachListener2(n0.u_2 extra, n0.I_2 target) {
        this.kind = 3;
        this.extra = extra;
        this.target = target;
    }

// ViewAttachListener2.java, case default (was lines 64-67):
                n0.I_2 manager = (n0.I_2) target;
                manager.k();
                n0.h_2.f((ViewGroup) manager.c_3.S.getParent(), ((n0.u_2) extra).o.E()).e();
                return;
