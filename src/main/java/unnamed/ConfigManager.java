package unnamed;

import android.content.Context;

import com.fenrafen.indonesiatipik.R;
import com.fenrafen.indonesiatipik.model.ConfigureModel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * The app's configure (layouts, ads, look) and the values the remote config gives. The configure
 * comes from configure.json in the files folder when one is there, else from the copy shipped in
 * assets.
 */
public class ConfigManager {
    public static final String CONFIGURE_FILE = "configure.json";

    private static final ConfigManager instance = new ConfigManager();

    private ConfigureModel configure;
    private File dataFile;
    private long isAuth = 1;
    private String linkMp4;

    public static ConfigManager getInstance() {
        return instance;
    }

    /**
     * Reads and keeps the configure; null when it cannot be read.
     */
    public ConfigureModel loadConfigure(Context context) {
        dataFile = new File(context.getFilesDir(), CONFIGURE_FILE);
        try (InputStream in = dataFile.exists() ? new FileInputStream(dataFile) : context.getAssets().open(CONFIGURE_FILE);
             Reader reader = new InputStreamReader(in, "UTF-8")) {
            configure = new Gson().fromJson(reader, ConfigureModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            configure = null;
        }
        return configure;
    }

    public ConfigureModel getConfigure() {
        return configure;
    }

    public File getDataFile() {
        return dataFile;
    }

    /**
     * The placeholder that list items show while their image loads.
     */
    public int getItemOption() {
        return R.drawable.default_bg_app;
    }

    public void setIsAuth(long isAuth) {
        this.isAuth = isAuth;
    }

    public void setLinkMp4(String linkMp4) {
        this.linkMp4 = linkMp4;
    }
}
