package pt.fenbevio.grid.manager;

import android.text.TextUtils;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import pt.fenbevio.grid.api.ApiError;
import pt.fenbevio.grid.common.AppExecutors;
import pt.fenbevio.grid.data.model.Perfil;
import pt.fenbevio.grid.data.model.ResponseAuth;
import pt.fenbevio.grid.data.source.local.LocalDataSource;
import pt.fenbevio.grid.prefs.PreferencesDataSource;
import pt.fenbevio.grid.repository.GridRepository;
import pt.fenbevio.grid.rx.callbacks.AuthCallback;

/**
 * The member's session: the hash the server gave at sign-in, kept in the preferences.
 */
public class AuthManager {
    private static AuthManager instance;

    private final PreferencesDataSource prefs = PreferencesDataSource.getInstance();

    public interface SessionListener {
        void onSessionSuccess();

        void onSessionFailure(ApiError error);
    }

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * "" when no one is signed in.
     */
    public String getHash() {
        return prefs.getHashKey();
    }

    /**
     * The session is stored, and a push token received before sign-in is sent, before the callback
     * hears of the success. An answer without a hash is an error.
     */
    public void login(String email, String password, AuthCallback callback) {
        GridRepository.getInstance().verifyAccount(email, password, new AuthCallback() {
            @Override
            public void onAuth(ResponseAuth response) {
                if (TextUtils.isEmpty(response.getHash())) {
                    onError(new ApiError(0));
                    return;
                }
                prefs.saveHashKey(response.getHash());
                prefs.saveUsername(email);
                if (!TextUtils.isEmpty(prefs.getFirebaseTokenId())) {
                    GridRepository.getInstance().deleteMessage(prefs.getFirebaseTokenId());
                }
                callback.onAuth(response);
            }

            @Override
            public void onError(ApiError apiError) {
                callback.onError(apiError);
            }
        });
    }

    public void recoverPassword(String email, SessionListener listener) {
        GridRepository.getInstance().listenSessionEvents(email, listener);
    }

    /**
     * Signs out on the server; the session and the local data are cleared whatever it answers.
     */
    public void logout() {
        GridRepository.getInstance().resetData(getHash(), resource -> resetSession());
    }

    public void resetSession() {
        prefs.clearHashKey();
        prefs.clearUsername();
        LocalDataSource.getInstance().clearAll();
    }

    public void updateToken(String token) {
        prefs.saveFirebaseTokenId(token);
        if (!TextUtils.isEmpty(getHash())) {
            GridRepository.getInstance().deleteMessage(token);
        }
    }

    /**
     * The profile last loaded from the server, or null. Read on the disk thread, as the database
     * is not read on the main thread.
     */
    public Perfil getProfile() {
        FutureTask<Perfil> task = new FutureTask<>(LocalDataSource.getInstance()::getPerfil);
        AppExecutors.getInstance().diskIO().execute(task);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            return null;
        }
    }
}
