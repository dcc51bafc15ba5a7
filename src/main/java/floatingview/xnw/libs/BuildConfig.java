package floatingview.xnw.libs;

public final class BuildConfig {
}
