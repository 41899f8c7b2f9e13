package com.ibm.bss.shim.remote;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * This is a CsvPostEntity extended class specifically for bulk import CSV file with headers check.
 */
public class BulkImportCsvPostEntity extends CsvPostEntity {

    // Defines headers what bulk import CSV file should have at the beginning.
    private final String[] headers = new String[] { "EmailAddress", "GivenName", "FamilyName", "CountryCode" };
    // CSV file whose format is for inotes has extra headers.
    private final String[] extraHeadersForInotes = new String[] { "Credentials", "AltEmailAddress", "Password" };

    /**
     * The four base headers are required in any order. If "Credentials" is present, all three
     * extra headers are required as well.
     */
    private final List<String> lstHeaders = Arrays.asList(headers);
    private final List<String> lstExtraHeadersForInotes = Arrays.asList(extraHeadersForInotes);

	/**
	 * This is Java's charset alias for UTF-8 and is used to decode the file and to re-encode the
	 * first line.
	 */
	private static final String UTF_8 = "UTF8";

    /**
     * Creates an instance with the CSV content of <code>file</code> as the body, after checking its headers.
     *
     * @param file the file used to create the body content
     */
    public BulkImportCsvPostEntity(File file) {
        StringBuffer buffer = new StringBuffer();

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));

            String line = null;
            String headerLine = null;

            boolean firstLine = true;
            while ((line = reader.readLine()) != null) {
                // The first line should be a header
                if (firstLine) {
                    firstLine = false;
                    headerLine = line;

					// remove the BOM indicator from front of string
					byte[] bytearr = line.getBytes(UTF_8);
					// A UTF-8 byte order mark (bytes EF BB BF, seen as signed -17, -69, -65)
					// decodes to one leading char. Dropping it lets "EmailAddress" match when it
					// is the first column.
					if (bytearr[0] == -17 && bytearr[1] == -69 && bytearr[2] == -65) {
						headerLine=line.substring(1);
					}

                    // The split is on plain commas, so a quoted header or a space around a name
                    // does not match.
                    String[] headerArray = headerLine.split(",");

                    List<String> headersList = Arrays.asList(headerArray);
                    if (!headersList.containsAll(lstHeaders)) {
    					throw new IllegalArgumentException("Uploaded file has incorrect headers.");
                    }
                    if (headersList.contains(lstExtraHeadersForInotes.get(0))) {
                        if (!headersList.containsAll(lstExtraHeadersForInotes)) {
        					throw new IllegalArgumentException("Uploaded file has incorrect headers.");
                        }
                    }
                } else {
                    // Lines are rejoined with "\n" whatever the file's own line endings were. No
                    // newline follows the last line.
                    buffer.append("\n");
                }

                // The body gets the original line, so a byte order mark on the header line is
                // still sent.
                buffer.append(line);
            }

        } catch (IllegalArgumentException e) {
			// Header errors reach the caller with their own message, while I/O errors become a
			// generic "Invalid csv file".
			throw new IllegalArgumentException(e.getMessage());
		} catch (IOException e) {
        	throw new IllegalArgumentException("Invalid csv file");
        } finally {
        	try {
        		if (reader != null){
        			reader.close();
        		}
        	} catch(IOException e) {
            	throw new IllegalArgumentException("Invalid csv file");
        	}
		}

        LOG.trace("Body:\n {}", buffer.toString());

        try {
            // The body is encoded as UTF-8 whatever encoding the request would otherwise default
            // to.
            stringEntity = new StringEntity(buffer.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException("Unsupported encoding : UTF-8");
        }
    }

}
