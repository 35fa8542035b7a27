/** Doubles a number.
    Used by the main program below. */
say double(21) -- prints 42
/* a block comment /* nested */ across
   two lines */
exit
::routine double
  use arg n
  return n * 2 -- twice n
