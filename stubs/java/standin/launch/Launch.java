// Stand-in for NeoForge's launcher: loads the game's and the mod's classes through a class loader
// that applies the mixin configs named in each META-INF/neoforge.mods.toml ([[mixins]]) with the
// real Mixin library, as NeoForge does in the game. Its main runs a named class's main through it.
package standin.launch;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch extends ClassLoader {
    /** The game's, NeoForge's and the mod's packages load here; everything else from the parent. */
    private static final String[] CHILD_FIRST = { "net.minecraft.", "com.mojang.", "net.caffeinemc.",
            "net.neoforged.fml.", "net.neoforged.neoforge.", "net.neoforged.api.", "com.rensato." };
    /**
     * Any config = "..." line counts, in any table, whereas NeoForge reads only the config keys of
     * [[mixins]] entries.
     */
    private static final Pattern MIXIN_CONFIG = Pattern.compile("config\\s*=\\s*\"([^\"]+)\"");
    private static Launch loader;

    private final IMixinTransformer transformer;

    private Launch(IMixinTransformer transformer) {
        super(Launch.class.getClassLoader());
        this.transformer = transformer;
    }

    /** The one transforming loader of this JVM, booting Mixin on first call. */
    public static synchronized ClassLoader loader() {
        if (loader == null) {
            MixinBootstrap.init();
            // The side is always CLIENT here, whereas NeoForge sets it from the running dist.
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            try {
                for (URL toml : Collections.list(Launch.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
                    try (InputStream in = toml.openStream()) {
                        Matcher m = MIXIN_CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        while (m.find()) Mixins.addConfiguration(m.group(1));
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
            loader = new Launch(MixinService.transformerFactory.createTransformer());
        }
        return loader;
    }

    static boolean isLoaded(String name) {
        return loader != null && loader.findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // Classes outside these prefixes load from the parent with no transform, so mixins aimed
        // at them are not applied, unlike NeoForge, which transforms its whole game layer.
        if (Arrays.stream(CHILD_FIRST).noneMatch(name::startsWith)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = findClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            if (in == null) throw new ClassNotFoundException(name);
            byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
            return defineClass(name, bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader cl = loader();
        Thread.currentThread().setContextClassLoader(cl);
        String main = args.length > 0 ? args[0] : "com.rensato.example.RensatoExample";
        String[] rest = Arrays.copyOfRange(args, Math.min(1, args.length), args.length);
        cl.loadClass(main).getMethod("main", String[].class).invoke(null, (Object) rest);
    }
}
