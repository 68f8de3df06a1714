package game;

public interface ServiceHolder {
	
	public static PrimaryService PRIMARY_INSTANCE = new PrimaryService();

	public final static SecondaryService SECONDARY_INSTANCE = new SecondaryService();
}
