package components;

import java.text.DecimalFormat;

/**
 * Tool class for the components that will be used for MappabilityTools The components are Gaps and Mappable
 * 
 *
 */
public interface Tool {
	
	/**
	 * Shared thousands-separator format for base counts, so 1234567 prints as "1,234,567".
	 * DecimalFormat is not thread-safe, so tools sharing it must not run concurrently.
	 */
	public static final DecimalFormat bp = new DecimalFormat("#,###");

	/**
	 * Returns the process exit status: 0 on success, 1 on error.
	 */
	public abstract int run(String[] args);
}
