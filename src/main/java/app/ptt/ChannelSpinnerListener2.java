/*
 * Stores the spinner's chosen item as the string field of the shared repository settings and
 * pushes a copy of those settings to the media view. Both modes run the same steps, and clearing
 * the selection changes nothing.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;

public final class ChannelSpinnerListener2 implements AdapterView.OnItemSelectedListener {
    public final AccountRepository state;
    public final ChannelMediaView view;
    public final int mode;
    /**
     * Spinner entries: the callback's position indexes this list and the entry is cast to String,
     * so the list must line up with the adapter's items.
     */
    public final List items;

    public ChannelSpinnerListener2(AccountRepository repository, List items, ChannelMediaView mediaView, int mode) {
        super();
        this.mode = mode;
        this.state = repository;
        this.items = items;
        this.view = mediaView;
    } 

    private void onEmptyAdapterChange(AdapterView adapterView) {
    }

    private void onEmptyAdapterSelection(AdapterView adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View selectedView, int position, long id) {
        AccountRepository repository;
        ChannelMediaSettings settings;
        switch(this.mode) {
            case 0: {
                repository = this.state;
                // Copies the current settings and replaces only the string field with the chosen
                // item; every other field keeps its current value.
                settings = ChannelMediaSettings.copy$default(repository.settings, false, 0, 0, 0, ((String)this.items.get(position)), 0f, 0f, 0, 0, 0x1EF);
                repository.settings = settings;
                // The view gets a further copy whose first flag is set to true, while the
                // repository keeps the version with that flag false.
                settings = ChannelMediaSettings.copy$default(settings, true, 0, 0, 0, null, 0f, 0f, 0, 0, 510);
                this.view.setSettings(settings);
                return;
            }
            default: {
                repository = this.state;
                settings = ChannelMediaSettings.copy$default(repository.settings, false, 0, 0, 0, ((String)this.items.get(position)), 0f, 0f, 0, 0, 0x1EF);
                repository.settings = settings;
                settings = ChannelMediaSettings.copy$default(settings, true, 0, 0, 0, null, 0f, 0f, 0, 0, 510);
                this.view.setSettings(settings);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
        switch(this.mode) {
            case 0: 
            default: 
        }
    }
}
