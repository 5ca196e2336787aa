package com.obsarex.butterflieslite;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RawResourceReader
{
	/**
	 * 
	 * Reads a raw text file from the raw resource folder, and 
	 * returns it as a string.
	 * 
	 * @param context
	 * @param resourceId
	 * @return The string read from the raw text file resource.
	 */
	public static String readTextFileFromRawResource(final Context context,
			final int resourceId)
	{

		// The resource is decoded with the platform default charset.
		final InputStream inputStream = context.getResources().openRawResource(resourceId);                          // opens the raw resource
		final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);                              // called to convert byte to characters
		final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);                                 // buffers the reads

		String nextLine;                                                                                             //container for temporary output
		final StringBuilder body = new StringBuilder();
        try
		{

			while ((nextLine = bufferedReader.readLine()) != null)                                                                  //read line by line until the end of the stream
			{
				body.append(nextLine);
				// Every line gets '\n' whatever its original ending was, so non-empty output
				// always ends with a newline.
				body.append('\n');
			}
		}
		catch (IOException e)
		{
			// Callers get null instead of an exception and must handle it.
			return null;
		}
		finally
		{
			// Closing the reader closes the resource stream under it.
			try
			{
				bufferedReader.close();
			}
			catch (IOException e)
			{
			}
		}

		return body.toString();
	}
}
