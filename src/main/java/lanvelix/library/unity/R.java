package lanvelix.library.unity;

public final class R {
  private R() {}
}
