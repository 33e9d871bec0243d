/*
 * Shows three notification switches for the user's profile, loads that profile through the shared
 * ProfileRepository and writes each switch change back as one profile field. onViewCreated
 * registers this fragment for profile and profile-field callbacks and then starts the load.
 * onProfileLoaded sets the switches before attaching their change listeners in that call, so the
 * values it sets send no updates. Each field update ends in onField or onFieldError, which show a
 * message. onDestroyView removes both repository listeners.
 */
package pt.fenbevio.grid.ui.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.ProfileFieldWrapper;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.manager.rx.ProfileRepository;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileFieldCallback;
import pt.fenbevio.grid.ui.base.StatefulFragment;

public class ConfigsFragment extends StatefulFragment implements ProfileCallback, ProfileFieldCallback {

    private SwitchCompat notification1Switch;
    private SwitchCompat notification2Switch;
    private SwitchCompat notification3Switch;
    /**
     * Last non-null profile received in onProfileLoaded.
     */
    private Perfil profile;

    private ConfigsViewModel viewModel;

    public static ConfigsFragment newInstance() {
        return new ConfigsFragment();
    }

    private void registerListeners() {
        ProfileRepository.getInstance().updateProfileListener(GridRepository.ADD_LISTENER, this);
        ProfileRepository.getInstance().updateProfileFieldListener(GridRepository.ADD_LISTENER, this);
    }

    /**
     * With unregister true the switch's listener is cleared. Otherwise every checked change builds
     * a wrapper from the new state, the key "perfilnotificacao" and the index as text, and sends
     * it to updateProfileField. For example, turning switch 2 on sends (true, "perfilnotificacao",
     * "2"). The answer returns through onField or onFieldError.
     */
    private void bindSwitchListener(SwitchCompat notification, int index, boolean unregister) {
        if (unregister) {
            notification.setOnCheckedChangeListener(null);
        } else {
            notification.setOnCheckedChangeListener((buttonView, isChecked) -> {
                final ProfileFieldWrapper<Boolean> wrapper = new ProfileFieldWrapper<>(isChecked, "perfilnotificacao", String.valueOf(index));
                ProfileRepository.getInstance().updateProfileField(wrapper);
            });
        }
    }

    /**
     * Indexes 1 to 3 follow the same order as getNotificacao1 to getNotificacao3 in
     * onProfileLoaded.
     */
    private void setAllSwitchListeners(boolean unregister) {
        bindSwitchListener(notification1Switch, 1, unregister);
        bindSwitchListener(notification2Switch, 2, unregister);
        bindSwitchListener(notification3Switch, 3, unregister);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ConfigsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.configs_fragment, container, false);

        notification1Switch = view.findViewById(R.id.profile_notification_1);
        notification2Switch = view.findViewById(R.id.profile_notification_2);
        notification3Switch = view.findViewById(R.id.profile_notification_3);

        // profile_container is handed to the StatefulFragment base before this class makes any
        // showState call.
        setStateViews(view.findViewById(R.id.profile_container));

        return view;
    }

    @Override
    public void onError(final ApiError error) {
        // Listeners are attached even after an error, so the switches still send changes although
        // no profile values were applied.
        setAllSwitchListeners(false);

        // A session error shows STATE_NO_NETWORK. Every other error shows STATE_ERROR.
        showState(error.isSessionError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    @Override
    public void onProfileLoaded(final Perfil perfil) {
        showState(perfil == null ? STATE_ERROR : STATE_HAS_RESULTS);

        // A null profile shows STATE_ERROR and returns without touching the switches, their
        // listeners or the stored profile.
        if (perfil == null) return;

        notification1Switch.setChecked(perfil.getNotificacao1());
        notification2Switch.setChecked(perfil.getNotificacao2());
        notification3Switch.setChecked(perfil.getNotificacao3());

        setAllSwitchListeners(false);

        this.profile = perfil;
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed before the view is torn down, so repository callbacks stop before
        // they can reach switches from a discarded layout.
        ProfileRepository.getInstance().updateProfileListener(GridRepository.REMOVE_LISTENER, this);
        ProfileRepository.getInstance().updateProfileFieldListener(GridRepository.REMOVE_LISTENER, this);

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The loading state stays until a later onProfileLoaded or onError calls showState.
        showLoading();

        setTitleRes(R.string.title_configs);

        registerListeners();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        registerListeners();

        // The load starts only after registration, so its result can reach this fragment through
        // onProfileLoaded.
        ProfileRepository.getInstance().loadProfile();
    }

    @Override
    public void onField(Object response, ProfileFieldWrapper wrapper) {
        // The wrapper is not inspected, so the same message appears whichever switch changed.
        showSuccess(getView(), getString(R.string.profile_change_success));
    }


    @Override
    public void onFieldError(final ApiError error, final ProfileFieldWrapper wrapper) {
        // The switch keeps its new checked state here. Only the message reports the failure.
        showError(getView(), getString(R.string.profile_change_error));
    }
}
