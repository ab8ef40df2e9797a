package app.ptt;

import app.settings.Settings2;

public final class NameSuffixMapper implements a5.l {
    public final int mode;
    public final Settings2 settings;

    public NameSuffixMapper(Settings2 settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final Object a(Object obj) {
        int i = this.mode;
        String profileName = (String) obj;
        switch (i) {
            case 0:
                b5.i_2.e(profileName, "name");
                return c.b_2.j(profileName, ":", N4.k_2.K0(this.settings.store.get(profileName), "\u0000", null, null, null, 62));
            default:
                b5.i_2.e(profileName, "name");
                return c.b_2.j(profileName, ":", N4.k_2.K0(this.settings.store.get(profileName), "\u0000", null, null, null, 62));
        }
    }
}
