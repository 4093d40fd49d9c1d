package de.elneren.power.cubetris;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.lang.reflect.Proxy;

import org.junit.Assume;

/**
 * Test fakes for libGDX's graphics, GL, input, audio and application, with the real files
 * (the game's Data/ folder on the class path). Textures and meshes still need libGDX's native
 * library, which 0.9.9 ships for x86 alone: every test that needs it calls {@link #install}.
 */
public final class FakeGdx {

	public static float delta = 0.016f;
	public static boolean touched, justTouched;
	public static int touchX, touchY;
	/** The last text input asked for by the desktop name dialog. */
	public static Input.TextInputListener textInput;

	private static Boolean natives;

	/**
	 * Loads libGDX's native library where it exists, and tells whether it did. libGDX tries only
	 * once: after a failed try its later loads return quietly, so classes that merely load it
	 * (AndroidApplication, which GameActivity's statics reach from every menu) still start.
	 */
	public static boolean probeNatives() {
		if (natives == null) {
			try {
				GdxNativesLoader.load();
				BufferUtils.disposeUnsafeByteBuffer(BufferUtils.newUnsafeByteBuffer(4));
				natives = true;
			} catch (Throwable t) {
				natives = false;
			}
		}
		return natives;
	}

	/** Skips the calling test where libGDX 0.9.9's native library does not load (not x86). */
	public static void assumeNatives() {
		Assume.assumeTrue("libGDX 0.9.9 has native code for x86 only", probeNatives());
	}

	public static void install(final int width, final int height) {
		assumeNatives();
		delta = 0.016f;
		touched = justTouched = false;
		textInput = null;
		GL10 gl = fake(GL10.class);
		Gdx.gl = Gdx.gl10 = gl;
		Gdx.gl11 = null;
		Gdx.gl20 = null;
		Gdx.files = new LwjglFiles();
		Gdx.audio = fake(Audio.class);
		Gdx.graphics = (Graphics) Proxy.newProxyInstance(FakeGdx.class.getClassLoader(),
				new Class<?>[] { Graphics.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getWidth": return width;
					case "getHeight": return height;
					case "getDeltaTime": return delta;
					case "getGL10": case "getGLCommon": return Gdx.gl10;
					default: return defaultValue(method.getReturnType());
					}
				});
		installInput();
	}

	/** Input and application alone: what the Android screens use of libGDX, with no native code. */
	public static void installInput() {
		probeNatives();
		Gdx.app = fake(Application.class);
		Gdx.input = (Input) Proxy.newProxyInstance(FakeGdx.class.getClassLoader(),
				new Class<?>[] { Input.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getX": return touchX;
					case "getY": return touchY;
					case "isTouched": return touched;
					case "justTouched": return justTouched;
					case "getTextInput": textInput = (Input.TextInputListener) args[0]; return null;
					default: return defaultValue(method.getReturnType());
					}
				});
	}

	/** Runs one frame with the finger at the given pixel: down, held or up. */
	public static void touch(int x, int y, boolean down, boolean justDown) {
		touchX = x;
		touchY = y;
		touched = down;
		justTouched = justDown;
	}

	/** An object of the interface whose methods do nothing; objects they return are fakes too. */
	@SuppressWarnings("unchecked")
	static <T> T fake(Class<T> type) {
		return (T) Proxy.newProxyInstance(FakeGdx.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					Class<?> r = method.getReturnType();
					if (method.getName().equals("equals"))
						return proxy == args[0];
					if (method.getName().equals("hashCode"))
						return System.identityHashCode(proxy);
					if (method.getName().equals("getType") && r == Application.ApplicationType.class)
						return Application.ApplicationType.Desktop;
					if (r.isInterface())
						return fake(r);
					return defaultValue(r);
				});
	}

	private static Object defaultValue(Class<?> type) {
		if (type == boolean.class) return false;
		if (type == int.class) return 0;
		if (type == long.class) return 0L;
		if (type == float.class) return 0f;
		if (type == double.class) return 0d;
		if (type == short.class) return (short) 0;
		if (type == byte.class) return (byte) 0;
		if (type == char.class) return (char) 0;
		return null;
	}

	private FakeGdx() {
	}
}
