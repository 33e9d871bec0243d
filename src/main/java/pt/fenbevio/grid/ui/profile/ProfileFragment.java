/*
 * Shows and edits the user's profile through GridRepository listener callbacks that this fragment
 * implements. The profile and field listeners are added in onViewCreated and onResume. The picture
 * listener is added only for an upload, and onPause removes all three. Tapping the picture opens a
 * three-option dialog: the camera and gallery results return to onActivityResult, get uploaded,
 * and onDone or onFailed updates the image. The mail and phone icons open input dialogs whose text
 * is sent as a ProfileFieldWrapper, and onField shows the new value, then reloads the profile.
 */
package pt.fenbevio.grid.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import pt.fenbevio.esp2000.R;
import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.manager.AuthManager;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.CompletionCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileCallback;
import pt.fenbevio.grid.rx.callbacks.ProfileFieldCallback;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.ProfileFieldWrapper;
import pt.fenbevio.grid.ui.base.StatefulFragment;
import pt.fenbevio.grid.ui.widgets.ConfirmDialog;
import pt.fenbevio.grid.ui.widgets.InputDialog;
import pt.fenbevio.grid.utils.BundleUtils;
import pt.fenbevio.grid.utils.TempFiles;
import pt.fenbevio.grid.utils.UrlUtils;

public class ProfileFragment extends StatefulFragment
        implements ConfirmDialog.ConfirmDialogListener, InputDialog.InputDialogListener,
        CompletionCallback, ProfileCallback, ProfileFieldCallback {

    private ProfileViewModel viewModel;

    /**
     * Uri of the picture being uploaded. It is set in onActivityResult and loaded into the view by
     * onDone once the upload succeeds.
     */
    private Uri photoUri;
    /**
     * The camera's target file. openCamera sets it, and onActivityResult reads it to rebuild the
     * Uri. It is null until the camera is first opened.
     */
    private File photoFile;
    private CircleImageView profilePicture;
    private TextView profileName;
    private TextView profileMail;
    private TextView profilePhone;
    /**
     * The last profile loaded successfully. It stays null until the first successful load.
     */
    private Perfil profile;

    public static ProfileFragment newInstance() {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // The camera's file outlives a screen recreated while the camera is open.
        String savedPhotoFile = BundleUtils.getString(savedInstanceState, "photo_file", null);
        // Without this, a camera result that arrives after recreation would find photoFile null.
        if (savedPhotoFile != null) photoFile = new File(savedPhotoFile);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when a camera file exists.
        if (photoFile != null) outState.putString("photo_file", photoFile.getPath());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_profile_simple, container, false);
        profilePicture = root.findViewById(R.id.profile_picture);
        profilePicture.setOnClickListener(this::showPictureOptions);

        profileName = root.findViewById(R.id.profile_name_text);
        profileMail = root.findViewById(R.id.profile_mail);

        ImageView profileMailEdit = root.findViewById(R.id.profile_mail_edit);

        profilePhone = root.findViewById(R.id.profile_phone);

        ImageView profilePhoneEdit = root.findViewById(R.id.profile_phone_edit);

        profileMailEdit.setOnClickListener(this::showEmailEditor);
        profilePhoneEdit.setOnClickListener(this::showPhoneEditor);

        TextView profileLogout = root.findViewById(R.id.profile_logout);
        // Logout goes straight to AuthManager, with no confirmation dialog.
        profileLogout.setOnClickListener(v -> AuthManager.getInstance().logout());

        // Registers the container whose state showState switches among error, results and no
        // network.
        setStateViews(root.findViewById(R.id.profile_container));

        return root;
    }

    @Override
    public void onProfileLoaded(Perfil perfil) {
        // A null profile shows the error state and leaves the texts from any earlier load
        // unchanged.
        showState(perfil == null ? STATE_ERROR : STATE_HAS_RESULTS);

        if (perfil == null) {
            return;
        }

        String imageUrl = UrlUtils.getImageUrl(perfil.getFoto());
        // The placeholder is shown while the picture loads.
        Picasso.get()
          .load(imageUrl)
          .placeholder(R.drawable.user_placeholder)
          .into(profilePicture);

        profileName.setText(perfil.getNome());
        profileMail.setText(perfil.getEmail());
        profilePhone.setText(perfil.getTelemovel());

        profile = perfil;
    }

    public void onStatusChanged(int status) {
    }

    @Override
    public void onOptionSelected(int dialogId, int option) {
        // 20 is the id given in showPictureOptions. The options follow that array's order: 0
        // camera, 1 gallery, 2 remove.
        if (dialogId != 20) {
            return;
        }

        switch (option) {
            case 0:
                openCamera();
                break;
            case 1:
                openGallery();
                break;
            case 2:
                // The remove option only shows the placeholder and a success message here. No
                // repository call is made.
                onPictureUpdated();
                break;
        }
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Create the File where the photo should go
        photoFile = TempFiles.createImageFile();

        // FileProvider throws if this authority is not configured. onActivityResult uses the same
        // authority.
        Uri photoURI = FileProvider.getUriForFile(getContext(),
                                                  "pt.fenbevio.esp2000.provider",
                                                  photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // When no app can take pictures, nothing is launched and the user gets no feedback.
        if (cameraIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(cameraIntent, RESULT_CAMERA);
        }
    }

    /**
     * Request codes that onActivityResult uses to tell the two sources apart.
     */
    private static final int RESULT_GALLERY = 0;
    private static final int RESULT_CAMERA = 1;

    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The second setAction replaces the first, so the intent is sent as ACTION_OPEN_DOCUMENT.
        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        // The chooser's title reuses the dialog's "load" label.
        startActivityForResult(Intent.createChooser(
                intent,
                getString(R.string.profile_picture_dialog_load)), RESULT_GALLERY);
    }

    private void showPictureOptions(View v) {
        // Id 20 must match the check in onOptionSelected, and the label order fixes the option
        // numbers.
        ConfirmDialog dialog = ConfirmDialog.newInstance(20,
                                                getString(R.string.profile_picture_dialog_title),
                                                new String[]{
                                                        getString(R.string.profile_picture_dialog_take),
                                                        getString(R.string.profile_picture_dialog_load),
                                                        getString(R.string.profile_picture_dialog_remove)});
        dialog.setListener(this);
        dialog.showDialog(getParentFragmentManager());
    }

    private void showEmailEditor(View v) {
        // The dialog opens with the current mail text. Id 21 is mapped in onInputResult.
        InputDialog emailDialog = InputDialog.newInstance(21, getString(R.string.profile_edit_mail_title),
                                                 profileMail.getText().toString());
        emailDialog.setListener(this);
        emailDialog.showDialog(getParentFragmentManager());
    }

    private void showPhoneEditor(View v) {
        // The phone dialog uses id 22, which onInputResult maps to "perfilphone".
        InputDialog phoneDialog = InputDialog.newInstance(22, getString(R.string.profile_edit_phone_title),
                                                 profilePhone.getText().toString());
        phoneDialog.setListener(this);
        phoneDialog.showDialog(getParentFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes leave photoUri and the picture unchanged.
        if ((requestCode == RESULT_GALLERY || requestCode == RESULT_CAMERA) &&
            resultCode == Activity.RESULT_OK) {
            photoUri = null;

            switch (requestCode) {
                case RESULT_GALLERY:
                    // The gallery returns the picked image's Uri in the result intent.
                    photoUri = data.getData();
                    break;
                case RESULT_CAMERA:
                    // The camera writes to EXTRA_OUTPUT, so its Uri is rebuilt from photoFile
                    // rather than read from the intent.
                    photoUri = FileProvider.getUriForFile(getContext(),
                                              "pt.fenbevio.esp2000.provider", photoFile);
                    break;
            }

            // The picture listener is registered just before the upload. The matching
            // REMOVE_LISTENER call is made in onDone, onFailed and onPause.
            GridRepository.getInstance().updatePictureListener(GridRepository.ADD_LISTENER, this);
            GridRepository.getInstance().uploadProfilePicture(photoUri);
        }
    }

    private void onPictureUpdated() {
        // The placeholder is drawn from the drawable resource, not fetched from the network.
        Picasso.get()
          .load(R.drawable.user_placeholder)
          .into(profilePicture);
        showSuccess(getView(), getString(R.string.profile_change_success));
    }

    /**
     * Called from both onViewCreated and onResume. onPause removes both listeners.
     */
    private void registerListeners() {
        GridRepository.getInstance().updateProfileListener(GridRepository.ADD_LISTENER, this);
        GridRepository.getInstance().updateProfileFieldListener(GridRepository.ADD_LISTENER, this);
    }

    @Override
    public void onField(Object response, ProfileFieldWrapper wrapper) {
        // The success message is shown before the method name is checked, so it appears even when
        // an unknown name returns early.
        showSuccess(getView(), getString(R.string.profile_change_success));

        switch (wrapper.getApiMethod()) {
            case "perfilemail":
                // For "perfilemail" with data "a@b", the mail text becomes "a@b" at once, before
                // the reload.
                profileMail.setText(wrapper.getData().toString());
                break;
            case "perfilphone":
                profilePhone.setText(wrapper.getData().toString());
                break;
            default:
                return;
        }

        // Runs only after a recognised field has changed.
        GridRepository.getInstance().loadProfile(null);
    }

    @Override
    public void onFieldError(ApiError error, ProfileFieldWrapper wrapper) {
        // Only a message is shown. The field text keeps its earlier value.
        showError(getView(), getString(R.string.profile_change_error));
    }

    @Override
    public void onError(ApiError error) {
        // A network failure shows the no-network state, and any other failure shows the error
        // state.
        showState(error.isNetworkError() ? STATE_NO_NETWORK : STATE_ERROR);
    }

    @Override
    public void onInputResult(int listenerId, int resultCode, String data) {
        // A cancelled dialog sends nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        ProfileFieldWrapper wrapper = null;

        // 21 and 22 are the ids passed in showEmailEditor and showPhoneEditor. The method names
        // must match the cases in onField.
        switch (listenerId) {
            case 21:
                wrapper = new ProfileFieldWrapper<>(data, "perfilemail");
                break;
            case 22:
                wrapper = new ProfileFieldWrapper<>(data, "perfilphone");
                break;
            default:
                return;
        }

        // The outcome comes back through onField or onFieldError.
        GridRepository.getInstance().updateProfile(wrapper);
    }

    @Override
    public void onPause() {
        // Removes both listeners added by registerListeners, plus any picture listener left by an
        // upload that is still pending.
        GridRepository.getInstance().updateProfileListener(GridRepository.REMOVE_LISTENER, this);
        GridRepository.getInstance().updateProfileFieldListener(GridRepository.REMOVE_LISTENER, this);
        GridRepository.getInstance().updatePictureListener(GridRepository.REMOVE_LISTENER, this);
        super.onPause();
    }

    @Override
    public void onDone() {
        // Shows the Uri stored in onActivityResult before the upload started.
        Picasso.get()
          .load(photoUri)
          .into(profilePicture);
        showSuccess(getView(), getString(R.string.profile_change_success));
        GridRepository.getInstance().updatePictureListener(GridRepository.REMOVE_LISTENER, this);
    }

    @Override
    public void onFailed(ApiError error) {
        // A failed upload goes back to the placeholder rather than to the previous picture.
        Picasso.get()
          .load(R.drawable.user_placeholder)
          .into(profilePicture);
        showError(getView(), getString(R.string.profile_change_error));
        GridRepository.getInstance().updatePictureListener(GridRepository.REMOVE_LISTENER, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are registered before reloadProfile so that its result reaches onProfileLoaded or
        // onError.
        registerListeners();
        GridRepository.getInstance().reloadProfile();
    }

    @Override
    public void onResume() {
        super.onResume();
        // From the bottom navigation (no back stack) the profile is a root screen.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            showLoading();
        } else {
            hideLoading();
        }
        setTitleRes(R.string.title_profile);
        // Adds back the listeners that onPause removed.
        registerListeners();
    }
}
