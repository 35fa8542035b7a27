/* A greeter: the main program, then its class */
greeter = .Greeter~new("World")
say "Greeting" greeter~name
do i = 1 to 2
  if i = 1 then say 'first round'
  else greeter~greet
end
return

::class Greeter public

::method init
  expose name
  use arg name

::method greet
  expose name
  say 'Hello,' name || '!'
  return name
