/*
 * StreamTokenizer with typed reads that throw RuntimeException when the next token is not of the
 * expected kind.
 */
package dravanor.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.StreamTokenizer;

public class Tokenizer extends StreamTokenizer
      {
      public Tokenizer (InputStream in)
         {
         super (in);
         }


      /**
       * The token is consumed even when the type check fails, because nextToken is called with no
       * pushBack. End of input also throws.
       */
      public String GetWord () throws RuntimeException, IOException
         {
         int tokenType = nextToken();

         if (tokenType == TT_WORD)
            return sval;

         throw new RuntimeException ("word token not found");
         }


      public int GetInt () throws RuntimeException, IOException
         {
         int tokenType = nextToken();

         // nval is a double and the cast truncates toward zero, so 7.9 gives 7 and -2.5 gives -2.
         if (tokenType == TT_NUMBER)
            return (int) nval;

         throw new RuntimeException ("number token not found");
         }
      }
