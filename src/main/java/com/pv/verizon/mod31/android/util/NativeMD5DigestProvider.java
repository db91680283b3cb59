/*
 * Supplies the MD5 digest backend: createInstance registers it with the base provider, and
 * makeMessageDigest turns a string into its lowercase hex MD5, 32 characters for the 16 digest
 * bytes.
 */
package com.pv.verizon.mod31.android.util;

import com.pv.verizon.mod31.common.util.MD5DigestProvider;

import java.security.MessageDigest;

public class NativeMD5DigestProvider extends MD5DigestProvider {

    public static void createInstance() {
        setInstance(new NativeMD5DigestProvider());
    }

    @Override
    public String makeMessageDigest(String message) {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            byte[] resultArray = md.digest(message.getBytes());
            StringBuffer resultStringBuffer = new StringBuffer(32);
            for ( int i = 0; i < resultArray.length; ++i )
            {
                // convert each byte to 2-digit hex representation.
                String hexString = Integer.toHexString(resultArray[i]);
                // A byte such as 0x0a prints as "a" and is padded here to "0a".
                if ( hexString.length() == 1 )
                {
                    resultStringBuffer.append("0" + hexString);
                }
                else if ( hexString.length() == 2 )
                {
                    resultStringBuffer.append(hexString);
                }
                // Negative bytes are sign-extended to more than two digits;
                // only keep the last two characters.
                else
                {
                    resultStringBuffer.append(
                            hexString.substring(hexString.length()-2));
                }
            }

            return resultStringBuffer.toString();
        }
        catch ( Exception e )
        {
            // Any failure, including a null message, yields null instead of an exception.
            return null;
        }
    }
}
