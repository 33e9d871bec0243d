/*
 * Holds the more-options menu items and the user's profile as LiveData for MoreOptionsFragment and
 * its data binding. The items come from ConfigManager's grid config, read once in the constructor
 * and again on every refresh. refresh also copies the profile cached in AuthManager. While
 * registered with ProfileRepository, each newly loaded profile replaces the current one, and
 * errors leave it unchanged. loadProfileImage is a static helper that shows a photo by id.
 */
package pt.fenbevio.grid.ui.menu;

import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.squareup.picasso.Picasso;

import java.util.List;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.config.GridMenuItem;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.manager.ConfigManager;
import pt.fenbevio.grid.manager.rx.ProfileRepository;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.utils.UrlUtils;

public class MoreOptionsViewModel extends ViewModel implements ProfileCallback {

    public MutableLiveData<Perfil> profile = new MutableLiveData<>();
    MutableLiveData<List<GridMenuItem>> moreOptionsItems = new MutableLiveData<>();

    public MoreOptionsViewModel() {
        // The items are set at construction, so an observer gets them even before refresh runs.
        moreOptionsItems.setValue(ConfigManager.getInstance().getGridConfig().getMoreOptions().getItems());
    }

    public MutableLiveData<List<GridMenuItem>> getMoreOptionsItems() {
        return moreOptionsItems;
    }

    public MutableLiveData<Perfil> getProfile() {
        return profile;
    }

    public void refresh() {
        Perfil appProfile = AuthManager.getInstance().getProfile();

        // This may be replaced later by onProfileLoaded while the listener is registered.
        profile.setValue(appProfile);

        List<GridMenuItem> items = ConfigManager.getInstance().getGridConfig().getMoreOptions().getItems();
        moreOptionsItems.setValue(items);
    }

    @Override
    public void onProfileLoaded(Perfil data) {
        profile.setValue(data);
    }

    @Override
    public void onError(ApiError error) {

    }

    /**
     * Pair this with unregisterListener, as MoreOptionsFragment does in onResume and onPause.
     */
    public void registerListener() {
        ProfileRepository.getInstance().updateProfileListener(GridRepository.ADD_LISTENER, this);
    }

    public void unregisterListener() {
        ProfileRepository.getInstance().updateProfileListener(GridRepository.REMOVE_LISTENER, this);
    }

    /**
     * Builds the URL from photoId with UrlUtils and shows user_placeholder until Picasso finishes
     * loading.
     */
    public static void loadProfileImage(final ImageView view, final String photoId) {
        final String url = UrlUtils.buildImageUrl(photoId);
        Picasso.get().load(url).placeholder(R.drawable.user_placeholder).into(view);
    }
}
